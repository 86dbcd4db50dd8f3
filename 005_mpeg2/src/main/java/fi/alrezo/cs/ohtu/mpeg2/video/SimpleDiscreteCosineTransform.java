package fi.alrezo.cs.ohtu.mpeg2.video;

import java.util.HashMap;

/** A discrete cosine transform that does the transformation on the fly. */
public class SimpleDiscreteCosineTransform implements DiscreteCosineTransform,
		InverseDiscreteCosineTransform {

	/*
	 * Performs the following transform:
	 * 
	 * F(u, v) = (2/N) * C(u) * C(v) * sum(x=0..N-1)(sum(y=0..N-1)(
	 * f(x,y)cos(((2x+1)u*pi)/(2N))cos(((2y+1)v*pi)/(2N))))
	 * 
	 * where:
	 * 
	 * C(u) = 1/sqrt(2) if u == 0 C(u) = 1 otherwise
	 */
	public double[] transformToFrequencySpace(int[] spaceCoefficients, int n) {
		// Together these require a square n*n input; with n = 8 the array holds 64 values. They
		// run only when assertions are enabled.
		assert spaceCoefficients.length % n == 0;
		assert spaceCoefficients.length / n == n;

		double[] freqCoefficients = new double[spaceCoefficients.length];

		double factor = 2.0 / n;

		double[] precalc = getPrecalc(n);

		for (int v = 0; v < n; ++v) {
			for (int u = 0; u < n; ++u) {
				double sum = 0;

				for (int y = 0; y < n; ++y) {
					// The table is indexed as [frequency * n + position]; the same table serves
					// both axes because the cosine term has the same form.
					double cosYV = precalc[v * n + y];

					for (int x = 0; x < n; ++x) {
						double cosXU = precalc[u * n + x];

						// Samples are stored row-major with x as the column, so index x + y * n.
						sum += spaceCoefficients[x + y * n] * cosXU * cosYV;
					}
				}

				freqCoefficients[u + v * n] = factor * C(u) * C(v) * sum;
			}
		}

		return freqCoefficients;
	}

	/*
	 * Performs the following inverse transform:
	 * 
	 * f(x, y) = (2/N) * sum(u=0..N-1)(sum(v=0..N-1)( C(v) * C(u) * F(u,v) *
	 * cos(((2x+1)u*pi)/(2N)) * cos(((2y+1)v*pi)/(2N)) ))
	 * 
	 * where:
	 * 
	 * C(u) = 1/sqrt(2) if u == 0 C(u) = 1 otherwise
	 */
	public double[] transformFromFrequencySpace(int[] freqCoefficients, int n) {
		assert freqCoefficients.length % n == 0;
		assert freqCoefficients.length / n == n;

		double[] spaceCoefficients = new double[freqCoefficients.length];

		double factor = 2.0 / n;

		double[] precalc = getPrecalc(n);

		// The inverse keeps C(u) * C(v) inside the sum because it varies per coefficient, while
		// the forward transform applies it once outside.
		for (int y = 0; y < n; ++y) {
			for (int x = 0; x < n; ++x) {
				double sum = 0;

				for (int v = 0; v < n; ++v) {
					double cosYV = precalc[v * n + y];

					for (int u = 0; u < n; ++u) {
						double cosXU = precalc[u * n + x];

						sum += C(u) * C(v) * freqCoefficients[u + v * n] * cosXU
								* cosYV;
					}
				}

				spaceCoefficients[x + y * n] = factor * sum;
			}
		}

		return spaceCoefficients;
	}

	/** A convenience method for calculating the constant C(u). */
	private static double C(int u) {
		if (u == 0)
			return 1.0 / Math.sqrt(2);
		else
			return 1;
	}

	/** Returns the precalculated cosine results for given N. */
	private static synchronized double[] getPrecalc(int n) {
		// Load existing results.
		if (cosPrecalc.containsKey(n))
			return cosPrecalc.get(n);

		// Not found, precalculate.
		double[] precalc = new double[n * n];
		
		for (int u = 0; u < n; ++u) {
			for (int x = 0; x < n; ++x) {
				// For n = 8, u = 1 and x = 0 this is cos(pi / 16).
				precalc[u * n + x] = Math.cos(((2 * x + 1) * u * Math.PI)
						/ (2 * n));
			}
		}

		// Store to the map and return.
		cosPrecalc.put(n, precalc);
		return precalc;
	}

	/** Precalculated values for cosines. */
	private static HashMap<Integer, double[]> cosPrecalc = new HashMap<Integer, double[]>();
}
