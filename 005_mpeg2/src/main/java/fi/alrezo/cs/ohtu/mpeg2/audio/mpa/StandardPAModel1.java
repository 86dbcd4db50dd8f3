package fi.alrezo.cs.ohtu.mpeg2.audio.mpa;

import ddf.minim.analysis.FFT;

import fi.alrezo.cs.ohtu.mpeg2.audio.AudioEncoder;
import fi.alrezo.cs.ohtu.mpeg2.audio.PsychoacousticModel;

import java.util.ArrayList;

/**
 * Implements the minimum masking threshold (MMT) computation for an MPEG audio
 * encoder. The base of the implementation follows the MPEG-1 Layer II
 * psychoacoustic model 1 presented in ISO/IEC 11172-3 standard.
 * 
 */
public class StandardPAModel1 implements PsychoacousticModel {

	protected enum TonalFlag {
		TONAL, NON_TONAL, IRRELEVANT, NOT_EXAMINED
	}

	protected static final double[] FREQ_L_II_32 = { 31.25, 62.5, 93.75, 125,
			156.25, 187.5, 218.75, 250, 281.25, 312.5, 343.75, 375, 406.25,
			437.5, 468.75, 500, 531.25, 562.5, 593.75, 625, 656.25, 687.5,
			718.75, 750, 781.25, 812.5, 843.75, 875, 906.25, 937.5, 968.75,
			1000, 1031.25, 1062.5, 1093.75, 1125, 1156.25, 1187.5, 1218.75,
			1250, 1281.25, 1312.5, 1343.75, 1375, 1406.25, 1437.5, 1468.75,
			1500, 1562.5, 1625, 1687.5, 1750, 1812.5, 1875, 1937.5, 2000,
			2062.5, 2125, 2187.5, 2250, 2312.5, 2375, 2437.5, 2500, 2562.5,
			2625, 2687.5, 2750, 2812.5, 2875, 2937.5, 3000, 3125, 3250, 3375,
			3500, 3625, 3750, 3875, 4000, 4125, 4250, 4375, 4500, 4625, 4750,
			4875, 5000, 5125, 5250, 5375, 5500, 5625, 5750, 5875, 6000, 6250,
			6500, 6750, 7000, 7250, 7500, 7750, 8000, 8250, 8500, 8750, 9000,
			9250, 9500, 9750, 10000, 10250, 10500, 10750, 11000, 11250, 11500,
			11750, 12000, 12250, 12500, 12750, 13000, 13250, 13500, 13750,
			14000, 14250, 14500, 14750, 15000 };

	protected static final double[] CR_BR_L_II_32 = { 0.309, 0.617, 0.925,
			1.232, 1.538, 1.842, 2.145, 2.445, 2.742, 3.037, 3.329, 3.618,
			3.903, 4.185, 4.463, 4.736, 5.006, 5.272, 5.533, 5.789, 6.041,
			6.289, 6.532, 6.77, 7.004, 7.233, 7.457, 7.677, 7.892, 8.103, 8.309,
			8.511, 8.708, 8.901, 9.09, 9.275, 9.456, 9.632, 9.805, 9.974,
			10.139, 10.301, 10.459, 10.614, 10.765, 10.913, 11.058, 11.199,
			11.474, 11.736, 11.988, 12.23, 12.461, 12.684, 12.898, 13.104,
			13.302, 13.493, 13.678, 13.855, 14.027, 14.193, 14.354, 14.509,
			14.66, 14.807, 14.949, 15.087, 15.221, 15.351, 15.478, 15.602,
			15.841, 16.069, 16.287, 16.496, 16.697, 16.891, 17.078, 17.259,
			17.434, 17.605, 17.77, 17.932, 18.089, 18.242, 18.392, 18.539,
			18.682, 18.823, 18.96, 19.095, 19.226, 19.356, 19.482, 19.606,
			19.847, 20.079, 20.3, 20.513, 20.717, 20.912, 21.098, 21.275,
			21.445, 21.606, 21.76, 21.906, 22.046, 22.178, 22.304, 22.424,
			22.538, 22.646, 22.749, 22.847, 22.941, 23.03, 23.114, 23.195,
			23.272, 23.345, 23.415, 23.482, 23.546, 23.607, 23.666, 23.722,
			23.775, 23.827, 23.876, 23.923 };

	protected static final double[] ABS_THR_L_II_32 = { 58.23, 33.44, 24.17,
			19.2, 16.05, 13.87, 12.26, 11.01, 10.01, 9.2, 8.52, 7.94, 7.44, 7,
			6.62, 6.28, 5.97, 5.7, 5.44, 5.21, 5.0, 4.8, 4.62, 4.45, 4.29, 4.14,
			4.0, 3.86, 3.73, 3.61, 3.49, 3.37, 3.26, 3.15, 3.04, 2.93, 2.83,
			2.73, 2.63, 2.53, 2.42, 2.32, 2.22, 2.12, 2.02, 1.92, 1.81, 1.71,
			1.49, 1.27, 1.04, 0.8, 0.55, 0.29, 0.02, -0.25, -0.54, -0.83, -1.12,
			-1.43, -1.73, -2.04, -2.34, -2.64, -2.93, -3.22, -3.49, -3.74,
			-3.98, -4.2, -4.4, -4.57, -4.82, -4.96, -4.97, -4.86, -4.63, -4.29,
			-3.87, -3.39, -2.86, -2.31, -1.77, -1.24, -0.74, -0.29, 0.12, 0.48,
			0.79, 1.06, 1.29, 1.49, 1.66, 1.81, 1.95, 2.08, 2.33, 2.59, 2.86,
			3.17, 3.51, 3.89, 4.31, 4.79, 5.31, 5.88, 6.5, 7.19, 7.93, 8.75,
			9.63, 10.58, 11.6, 12.71, 13.9, 15.18, 16.54, 18.01, 19.57, 21.23,
			23.01, 24.9, 26.9, 29.03, 31.28, 33.67, 36.19, 38.86, 41.67, 44.63,
			47.76, 51.04 };

	protected static final int[] INDEX_FBC_L_II_32 = { 1, 3, 6, 10, 13, 17,
			21, 25, 30, 35, 41, 47, 51, 56, 61, 68, 74, 79, 85, 92, 98, 103,
			109, 118, 132 };

	protected static final double[] CB_BOUND_HZ_L_II_32 = { 31.25, 93.75,
			187.5, 312.5, 406.25, 531.25, 656.25, 781.25, 937.5, 1093.75,
			1281.25, 1468.75, 1687.5, 2000, 2312.5, 2750, 3250, 3875, 4625,
			5500, 6500, 7750, 9250, 11500, 15000 };

	protected static final double[] CB_BOUND_BARK_L_II_32 = { 0.309, 0.925,
			1.842, 3.037, 3.903, 5.006, 6.041, 7.004, 8.103, 9.09, 10.139,
			11.058, 11.988, 13.104, 14.027, 15.087, 16.069, 17.078, 18.089,
			19.095, 20.079, 21.098, 22.046, 23.03, 23.923 };

	protected static final double[] FREQ_L_II_441 = { 43.07, 86.13, 129.2,
			172.27, 215.33, 258.4, 301.46, 344.53, 387.6, 430.66, 473.73,
			516.8, 559.86, 602.93, 646, 689.06, 732.13, 775.2, 818.26, 861.33,
			904.39, 947.46, 990.53, 1033.59, 1076.66, 1119.73, 1162.79, 1205.86,
			1248.93, 1291.99, 1335.06, 1378.13, 1421.19, 1464.26, 1507.32,
			1550.39, 1593.46, 1636.52, 1679.59, 1722.66, 1765.72, 1808.79,
			1851.86, 1894.92, 1937.99, 1981.05, 2024.12, 2067.19, 2153.32,
			2239.45, 2325.59, 2411.72, 2497.85, 2583.98, 2670.12, 2756.25,
			2842.38, 2928.52, 3014.65, 3100.78, 3186.91, 3273.05, 3359.18,
			3445.31, 3531.45, 3617.58, 3703.71, 3789.84, 3875.98, 3962.11,
			4048.24, 4134.38, 4306.64, 4478.91, 4651.17, 4823.44, 4995.7,
			5167.97, 5340.23, 5512.5, 5684.77, 5857.03, 6029.3, 6201.56,
			6373.83, 6546.09, 6718.36, 6890.63, 7062.89, 7235.16, 7407.42,
			7579.69, 7751.95, 7924.22, 8096.48, 8268.75, 8613.28, 8957.81,
			9302.34, 9646.88, 9991.41, 10335.94, 10680.47, 11025, 11369.53,
			11714.06, 12058.59, 12403.13, 12747.66, 13092.19, 13436.72,
			13781.25, 14125.78, 14470.31, 14814.84, 15159.38, 15503.91,
			15848.44, 16192.97, 16537.5, 16882.03, 17226.56, 17571.09, 17915.63,
			18260.16, 18604.69, 18949.22, 19293.75, 19638.28, 19982.81 };

	protected static final double[] CR_BR_L_II_441 = { 0.425, 0.85, 1.273,
			1.694, 2.112, 2.525, 2.934, 3.337, 3.733, 4.124, 4.507, 4.882,
			5.249, 5.608, 5.959, 6.301, 6.634, 6.959, 7.274, 7.581, 7.879,
			8.169, 8.45, 8.723, 8.987, 9.244, 9.493, 9.734, 9.968, 10.195,
			10.416, 10.629, 10.836, 11.037, 11.232, 11.421, 11.605, 11.783,
			11.957, 12.125, 12.289, 12.448, 12.603, 12.753, 12.9, 13.042,
			13.181, 13.317, 13.578, 13.826, 14.062, 14.288, 14.504, 14.711,
			14.909, 15.1, 15.284, 15.46, 15.631, 15.796, 15.955, 16.11, 16.26,
			16.406, 16.547, 16.685, 16.82, 16.951, 17.079, 17.205, 17.327,
			17.447, 17.68, 17.905, 18.121, 18.331, 18.534, 18.731, 18.922,
			19.108, 19.289, 19.464, 19.635, 19.801, 19.963, 20.12, 20.273,
			20.421, 20.565, 20.705, 20.84, 20.972, 21.099, 21.222, 21.342,
			21.457, 21.677, 21.882, 22.074, 22.253, 22.42, 22.576, 22.721,
			22.857, 22.984, 23.102, 23.213, 23.317, 23.415, 23.506, 23.592,
			23.673, 23.749, 23.821, 23.888, 23.952, 24.013, 24.07, 24.125,
			24.176, 24.225, 24.271, 24.316, 24.358, 24.398, 24.436, 24.473,
			24.508, 24.542, 24.574 };

	protected static final double[] ABS_THR_L_II_441 = { 45.05, 25.87, 18.7,
			14.85, 12.41, 10.72, 9.47, 8.5, 7.73, 7.1, 6.56, 6.11, 5.72, 5.37,
			5.07, 4.79, 4.55, 4.32, 4.11, 3.92, 3.74, 3.57, 3.4, 3.25, 3.1,
			2.95, 2.81, 2.67, 2.53, 2.39, 2.25, 2.11, 1.97, 1.83, 1.68, 1.53,
			1.38, 1.23, 1.07, 0.9, 0.74, 0.56, 0.39, 0.21, 0.02, -0.17, -0.36,
			-0.56, -0.96, -1.38, -1.79, -2.21, -2.63, -3.03, -3.41, -3.77,
			-4.09, -4.37, -4.6, -4.78, -4.91, -4.97, -4.98, -4.92, -4.81,
			-4.65, -4.43, -4.17, -3.87, -3.54, -3.19, -2.82, -2.06, -1.32,
			-0.64, -0.04, 0.47, 0.89, 1.23, 1.51, 1.74, 1.93, 2.11, 2.28, 2.46,
			2.63, 2.82, 3.03, 3.25, 3.49, 3.74, 4.02, 4.32, 4.64, 4.98, 5.35,
			6.15, 7.07, 8.1, 9.25, 10.54, 11.97, 13.56, 15.31, 17.23, 19.34,
			21.64, 24.15, 26.88, 29.84, 33.05, 36.52, 40.25, 44.27, 48.59,
			53.22, 58.18, 63.49, 68, 68, 68, 68, 68, 68, 68, 68, 68, 68, 68, 68 };

	protected static final int[] INDEX_FBC_L_II_441 = { 1, 2, 3, 5, 7, 10, 13,
			16, 19, 22, 26, 30, 35, 40, 46, 51, 56, 62, 69, 74, 79, 85, 92, 99,
			105, 117, 130 };

	protected static final double[] CB_BOUND_HZ_L_II_441 = { 43.066, 86.133,
			129.199, 215.332, 301.465, 430.664, 559.863, 689.063, 818.262,
			947.461, 1119.727, 1291.992, 1507.324, 1722.656, 1981.055,
			2325.586, 2756.25, 3273.047, 3875.977, 4478.906, 5340.234,
			6373.828, 7579.688, 9302.344, 11369.531, 15503.906, 19982.813 };

	protected static final double[] CB_BOUND_BARK_L_II_441 = { 0.425, 0.85,
			1.273, 2.112, 2.934, 4.124, 5.249, 6.301, 7.274, 8.169, 9.244,
			10.195, 11.232, 12.125, 13.042, 14.062, 15.1, 16.11, 17.079, 17.904,
			18.922, 19.963, 20.971, 22.074, 22.984, 24.013, 24.573 };

	protected static final double[] FREQ_L_II_48 = { 46.88, 93.75, 140.63,
			187.5, 234.38, 281.25, 328.13, 375, 421.88, 468.75, 515.63, 562.5,
			609.38, 656.25, 703.13, 750, 796.88, 843.75, 890.63, 937.5, 984.38,
			1031.25, 1078.13, 1125, 1171.88, 1218.75, 1265.63, 1312.5, 1359.38,
			1406.25, 1453.13, 1500, 1546.88, 1593.75, 1640.63, 1687.5, 1734.38,
			1781.25, 1828.13, 1875, 1921.88, 1968.75, 2015.63, 2062.5, 2109.38,
			2156.25, 2203.13, 2250, 2343.75, 2437.5, 2531.25, 2625, 2718.75,
			2812.5, 2906.25, 3000, 3093.75, 3187.5, 3281.25, 3375, 3468.75,
			3562.5, 3656.25, 3750, 3843.75, 3937.5, 4031.25, 4125, 4218.75,
			4312.5, 4406.25, 4500, 4687.5, 4875, 5062.5, 5250, 5437.5, 5625,
			5812.5, 6000, 6187.5, 6375, 6562.5, 6750, 6937.5, 7125, 7312.5,
			7500, 7687.5, 7875, 8062.5, 8250, 8437.5, 8625, 8812.5, 9000,
			9375, 9750, 10125, 10500, 10875, 11250, 11625, 12000, 12375, 12750,
			13125, 13500, 13875, 14250, 14625, 15000, 15375, 15750, 16125,
			16500, 16875, 17250, 17625, 18000, 18375, 18750, 19125, 19500,
			19875, 20250 };

	protected static final double[] CR_BR_L_II_48 = { 0.463, 0.925, 1.385,
			1.842, 2.295, 2.742, 3.184, 3.618, 4.045, 4.463, 4.872, 5.272,
			5.661, 6.041, 6.411, 6.77, 7.119, 7.457, 7.785, 8.103, 8.41, 8.708,
			8.996, 9.275, 9.544, 9.805, 10.057, 10.301, 10.537, 10.765, 10.986,
			11.199, 11.406, 11.606, 11.8, 11.988, 12.17, 12.347, 12.518, 12.684,
			12.845, 13.002, 13.154, 13.302, 13.446, 13.586, 13.723, 13.855,
			14.111, 14.354, 14.585, 14.807, 15.018, 15.221, 15.415, 15.602,
			15.783, 15.956, 16.124, 16.287, 16.445, 16.598, 16.746, 16.891,
			17.032, 17.169, 17.303, 17.434, 17.563, 17.688, 17.811, 17.932,
			18.166, 18.392, 18.611, 18.823, 19.028, 19.226, 19.419, 19.606,
			19.788, 19.964, 20.135, 20.3, 20.461, 20.616, 20.766, 20.912,
			21.052, 21.188, 21.318, 21.445, 21.567, 21.684, 21.797, 21.906,
			22.113, 22.304, 22.482, 22.646, 22.799, 22.941, 23.072, 23.195,
			23.309, 23.415, 23.515, 23.607, 23.694, 23.775, 23.852, 23.923,
			23.991, 24.054, 24.114, 24.171, 24.224, 24.275, 24.322, 24.368,
			24.411, 24.452, 24.491, 24.528, 24.564, 24.597 };

	protected static final double[] ABS_THR_L_II_48 = { 42.1, 24.17, 17.47,
			13.87, 11.6, 10.01, 8.84, 7.94, 7.22, 6.62, 6.12, 5.7, 5.33, 5,
			4.71, 4.45, 4.21, 4, 3.79, 3.61, 3.43, 3.26, 3.09, 2.93, 2.78, 2.63,
			2.47, 2.32, 2.17, 2.02, 1.86, 1.71, 1.55, 1.38, 1.21, 1.04, 0.86,
			0.67, 0.49, 0.29, 0.09, -0.11, -0.32, -0.54, -0.75, -0.97, -1.2,
			-1.43, -1.88, -2.34, -2.79, -3.22, -3.62, -3.98, -4.3, -4.57, -4.77,
			-4.91, -4.98, -4.97, -4.9, -4.76, -4.55, -4.29, -3.99, -3.64,
			-3.26, -2.86, -2.45, -2.04, -1.63, -1.24, -0.51, 0.12, 0.64, 1.06,
			1.39, 1.66, 1.88, 2.08, 2.27, 2.46, 2.65, 2.86, 3.09, 3.33, 3.6,
			3.89, 4.2, 4.54, 4.91, 5.31, 5.73, 6.18, 6.67, 7.19, 8.33, 9.63,
			11.08, 12.71, 14.53, 16.54, 18.77, 21.23, 23.94, 26.9, 30.14,
			33.67, 37.51, 41.67, 46.17, 51.04, 56.29, 61.94, 68, 68, 68, 68,
			68, 68, 68, 68, 68, 68, 68, 68 };

	protected static final int[] INDEX_FBC_L_II_48 = { 1, 2, 3, 5, 7, 9, 12,
			14, 17, 20, 24, 27, 32, 37, 42, 49, 53, 59, 65, 73, 77, 82, 89, 97,
			103, 113, 126 };

	protected static final double[] CB_BOUND_HZ_L_II_48 = { 46.875, 93.75,
			140.625, 234.375, 328.125, 421.875, 562.5, 656.25, 796.875, 937.5,
			1125, 1265.625, 1500, 1734.375, 1968.75, 2343.75, 2718.75, 3281.25,
			3843.75, 4687.5, 5437.5, 6375, 7687.5, 9375, 11625, 15375, 20250 };

	protected static final double[] CB_BOUND_BARK_L_II_48 = { 0.463, 0.925,
			1.385, 2.295, 3.184, 4.045, 5.272, 6.041, 7.119, 8.103, 9.275,
			10.057, 11.199, 12.17, 13.002, 14.111, 15.018, 16.124, 17.032,
			18.166, 19.028, 19.964, 21.052, 22.113, 23.072, 23.991, 24.597 };

	private static final double[] SCALEFACTORS = { 2,
			1.5874010519682, 1.25992104989487, 1, 0.7937005259841,
			0.62996052494744, 0.5, 0.39685026299205, 0.31498026247372, 0.25,
			0.19842513149602, 0.15749013123686, 0.125, 0.09921256574801,
			0.07874506561843, 0.0625, 0.04960628287401, 0.03937253280921,
			0.03125, 0.024803141437, 0.01968626640461, 0.015625, 0.0124015707185,
			0.0098431332023, 0.0078125, 0.00620078535925, 0.00492156660115,
			0.00390625, 0.00310039267963, 0.00246078330058, 0.001953125,
			0.00155019633981, 0.00123039165029, 0.0009765625, 0.00077509816991,
			0.00061519582514, 0.00048828125, 0.00038754908495, 0.00030759791257,
			0.000244140625, 0.00019377454248, 0.00015379895629, 0.0001220703125,
			9.688727124e-05, 7.689947814e-05, 6.103515625e-05, 4.844363562e-05,
			3.844973907e-05, 3.051757813e-05, 2.422181781e-05, 1.922486954e-05,
			1.525878906e-05, 1.21109089e-05, 9.61243477e-06, 7.62939453e-06,
			6.05545445e-06, 4.80621738e-06, 3.81469727e-06, 3.02772723e-06,
			2.40310869e-06, 1.90734863e-06, 1.51386361e-06, 1.20155435e-06 };

	protected double[] FREQ_L_II;
	protected double[] CR_BR_L_II;
	protected double[] ABS_THR_L_II;
	protected int[] INDEX_FBC_L_II;
	protected double[] CB_BOUND_HZ_L_II;
	protected double[] CB_BOUND_BARK_L_II;

	protected final int SBLIMIT = 32;

	protected final int FRAME_LENGTH = 1152;
	protected final int TRANSFORM_LENGTH = 1024;
	protected final int SPECTRUM_LENGTH = TRANSFORM_LENGTH / 2;

	protected int SUBS_DOMAIN_LENGTH;

	protected int bitrate;
	protected int fs;

	/**
	 * Initializes a new psychoacoustic model for an MPA encoder. This
	 * constructor leaves the bitrate and the sampling rate unset.
	 */
	public StandardPAModel1() {
	}

	/**
	 * Initializes a new psychoacoustic model for an MPA encoder.
	 * 
	 * @param bitrate
	 *            Bitrate of the encoded stream.
	 * @param sampleRate
	 *            The sampling rate for encoding; 32000, 44100 and 48000 Hz are
	 *            supported.
	 */
	public StandardPAModel1(int bitrate, AudioEncoder.SampleRate sampleRate) {
		// Only the range is checked; the bitrate is in bit/s.
		if (bitrate < 0 || bitrate > 666000) {
			throw new IllegalArgumentException("unsupported bitrate");
		}

		if (sampleRate == null) {
			throw new NullPointerException("sampleRate was null");
		}

		this.bitrate = bitrate;
		this.fs = sampleRate.getRate();

		// The selected tables are held per instance, so each model keeps the tables of its own
		// rate.
		if (fs == 32000) {
			FREQ_L_II = FREQ_L_II_32;
			CR_BR_L_II = CR_BR_L_II_32;
			ABS_THR_L_II = ABS_THR_L_II_32;
			INDEX_FBC_L_II = INDEX_FBC_L_II_32;
			CB_BOUND_HZ_L_II = CB_BOUND_HZ_L_II_32;
			CB_BOUND_BARK_L_II = CB_BOUND_BARK_L_II_32;

			SUBS_DOMAIN_LENGTH = 132;
		} else if (fs == 44100) {
			FREQ_L_II = FREQ_L_II_441;
			CR_BR_L_II = CR_BR_L_II_441;
			ABS_THR_L_II = ABS_THR_L_II_441;
			INDEX_FBC_L_II = INDEX_FBC_L_II_441;
			CB_BOUND_HZ_L_II = CB_BOUND_HZ_L_II_441;
			CB_BOUND_BARK_L_II = CB_BOUND_BARK_L_II_441;

			SUBS_DOMAIN_LENGTH = 130;
		} else if (fs == 48000) {
			FREQ_L_II = FREQ_L_II_48;
			CR_BR_L_II = CR_BR_L_II_48;
			ABS_THR_L_II = ABS_THR_L_II_48;
			INDEX_FBC_L_II = INDEX_FBC_L_II_48;
			CB_BOUND_HZ_L_II = CB_BOUND_HZ_L_II_48;
			CB_BOUND_BARK_L_II = CB_BOUND_BARK_L_II_48;

			SUBS_DOMAIN_LENGTH = 126;
		} else {
			throw new IllegalArgumentException("unsupported sampling frequency");
		}
	}

	/**
	 * Computes signal-to-mask ratios (SMRs) for a frame of an audio signal.
	 * 
	 * @param samples
	 *            The audio samples of which SMRs are to be computed of
	 * @param scF
	 *            The computed scalefactor indices, three for each subband.
	 * @return An array of signal-to-mask ratios given in unit decibels. The
	 *         array length is SBLIMIT, where SBLIMIT is the number of
	 *         subbands.
	 */
	@Override
	public double[] computeSMRs(double[] samples, int[][] scF) {
		// Compute mapping between transform index and subband
		int[] indexMapping = createMapping();

		// Truncate input frame if necessary (signal length should be
		// FRAME_LENGTH)
		double[] truncatedFrame = new double[TRANSFORM_LENGTH];
		// Only the first TRANSFORM_LENGTH (1024) samples are used, so samples must hold at least
		// 1024 values; of a full 1152-sample frame the last 128 are ignored.
		for (int i = 0; i < TRANSFORM_LENGTH; i++) {
			truncatedFrame[i] = samples[i];
		}

		// Compute FFT power spectrum X(k) of audio signal s(n)
		double[] X = computeFFT(truncatedFrame);

		// Find maximum over subbands of computed power spectrum
		double[] Lsb = computeSPLs(X, scF);

		// Absolute threshold of hearing (in units dB)
		double[] LTq = getAbsoluteThresholds(bitrate);

		// Find tonal and non-tonal components and their powers
		double[] powers = new double[SPECTRUM_LENGTH];
		// findTonalComponents fills powers as a side effect, so powers must be allocated before
		// the call and read only after it.
		TonalFlag[] tonalityFlags = findTonalComponents(X, powers);

		// Among all tonal and non-tonal maskers eliminate all with:
		// a) power levels < absolute threshold, or
		// b) shadowed maskers (nearby masker at same freq. but higher power)
		// Result is a list of relevant tonal/non-tonal component indices
		ArrayList<Integer> Xm = decimateMaskers(indexMapping, LTq,
				tonalityFlags, powers);

		// Calculate individual masking thresholds for the relevant maskers
		double[][] LTm = computeIMTs(Xm, tonalityFlags, powers, indexMapping);

		// Compute global masking thresholds (GMT) as sum of individual masking
		// thresholds and threshold in quiet
		double[] LTg = computeGMTs(LTm, LTq);

		// Find minimum masking threshold within subband
		// (approximated by finding the minimum value of the global masking
		// thresholds, LTg(n), within each subband)
		double[] LTmin = computeMMTs(LTg, indexMapping);

		// Compute signal-to-mask ratio
		double[] SMRsb = computeSMRs(Lsb, LTmin);

		return SMRsb;
	}

	/**
	 * Computes mapping between transform index and subband. Indices are
	 * returned only for the first <tt>SPECTRUM_LENGTH</tt> frequencies, since
	 * after that the spectrum is assumed to be mirrored.
	 * 
	 * @return Array of integers, such that i'th entry is the SB index mapped to
	 *         transform index i.
	 */
	protected int[] createMapping() {
		int[] pointMap = new int[SPECTRUM_LENGTH];
		int[] roundedFrequencies = new int[SUBS_DOMAIN_LENGTH];

		for (int i = 0; i < SUBS_DOMAIN_LENGTH; i++) {
			// Maps each table frequency to its nearest transform line, shifted down by one so the
			// first table entry lands on index 0. At 48000 Hz, 46.88 / 48000 * 1024 = 1.0 rounds
			// to 1, giving 0. At 32000 Hz, the last entry 15000 / 32000 * 1024 = 480 gives 479.
			roundedFrequencies[i] = (int) (FREQ_L_II[i] / fs * TRANSFORM_LENGTH + 0.5) - 1;
		}

		// Points from the last table frequency upwards map to the last entry
		for (int j = roundedFrequencies[SUBS_DOMAIN_LENGTH - 1]; j < pointMap.length; j++) {
			// The upper tail, such as points 479 to 511 at 32000 Hz, maps to the last table entry
			// (131 at 32000 Hz).
			pointMap[j] = SUBS_DOMAIN_LENGTH - 1;
		}

		// Starts at 1, so points below roundedFrequencies[1] keep the default 0 from array
		// creation and map to table entry 0.
		for (int i = 1; i < SUBS_DOMAIN_LENGTH - 1; i++) {
			for (int j = roundedFrequencies[i]; j < roundedFrequencies[i + 1]; j++) {
				pointMap[j] = i;
			}
		}
		return pointMap;
	}

	protected double[] computeFFT(double[] x) {
		int N = x.length;

		// Minim's FFT needs a power-of-two size equal to the buffer length, so x must hold exactly
		// TRANSFORM_LENGTH samples.
		FFT fft = new FFT(TRANSFORM_LENGTH, fs);

		float[] fSamples = new float[x.length];

		for (int i = 0; i < x.length; i++) {
			// Hann window normalised by sqrt(8/3) to keep power, applied to the time samples.
			double h = Math.sqrt(8.0 / 3.0) * 0.5 * (1 - Math.cos(2. * i / N * Math.PI));
			fSamples[i] = (float) (h * x[i]);
		}

		fft.forward(fSamples);

		double[] X = new double[SPECTRUM_LENGTH];

		for (int k = 0; k < SPECTRUM_LENGTH; k++) {
			// Scaling by 1/512 normalises the band magnitude to the number of bins in half the
			// spectrum.
			fft.scaleBand(k, 1 / 512f);

			// The band amplitude in dB; the +94 offset lifts levels so that later comparisons and
			// subtractions work on positive values.
			X[k] = 20 * Math.log10(fft.getBand(k)) + 94;
		}

		return X;
	}

	/**
	 * This is a direct O(N^2) transform with the same Hann weighting, kept alongside computeFFT.
	 * computeSMRs calls computeFFT instead.
	 */
	protected double[] computeDFT(double[] x) {
		int N = x.length;

		double[] h = new double[N];

		// Let's allocate these hanning coeffs beforehand
		for (int i = 0; i < N; i++) {
			h[i] = Math.sqrt(8.0 / 3.0) * 1 / 2.0 * (1 - Math.cos(2. * i / N
					* Math.PI));
		}

		double[] X = new double[N / 2];
		double[] re = new double[N];
		double[] im = new double[N];

		for (int k = 0; k < N / 2; ++k) {
			re[k] = 0;
			im[k] = 0;
			for (int m = 0; m < N; ++m) {
				re[k] += 1. / N * h[m] * x[m] * Math.cos(k * m * 2 * Math.PI
						/ N);
				im[k] -= 1. / N * h[m] * x[m] * Math.sin(k * m * 2 * Math.PI
						/ N);
			}

			double sum = Math.sqrt(re[k] * re[k] + im[k] * im[k]);

			// To avoid underflow during search for local maxima we just add an
			// arbitrary offset.
			X[k] = 10 * Math.log10(Math.pow(Math.abs(sum), 2.0));
			X[k] += 96.0;
		}

		return X;
	}

	/**
	 * Finds the sound pressure level of each subband: the maximum of the
	 * computed power spectrum within the subband and the level given by the
	 * largest scalefactor minus 10 dB.
	 * 
	 * @param X
	 *            FFT spectrum
	 * @param scF
	 *            The computed scalefactor indices, three for each subband.
	 * @return The sub band sound pressure levels. The array length is
	 *         <code>SBLIMIT</code>, i.e. there is one level for each subband.
	 */
	protected double[] computeSPLs(double[] X, int[][] scF) {
		double[] SPLs = new double[SBLIMIT];

		int chunkSize = SPECTRUM_LENGTH / SBLIMIT;

		for (int i = 0; i < SBLIMIT; i++) {
			// Each row of scF must hold three indices within SCALEFACTORS (0 to 62). A larger
			// scalefactor value means a lower index, so the loudest of the three is the largest
			// value.
			double maxScF = SCALEFACTORS[scF[i][0]];
			if (maxScF < SCALEFACTORS[scF[i][1]]) {
				maxScF = SCALEFACTORS[scF[i][1]];
			}
			if (maxScF < SCALEFACTORS[scF[i][2]]) {
				maxScF = SCALEFACTORS[scF[i][2]];
			}

			// The scalefactor is scaled to the 16-bit range, converted to dB and lowered by 10 dB.
			// Index 3 (value 1.0) gives 20 * log10(32768) - 10, about 80.3 dB; index 0 (value 2.0)
			// gives about 86.3 dB.
			double max = 20 * Math.log10(maxScF * 32768) - 10;

			// Each subband covers chunkSize = 512 / 32 = 16 consecutive spectrum points, and the
			// level is the larger of the scalefactor level and the peak over those points.
			for (int j = chunkSize * i; j < chunkSize * i + chunkSize; j++) {
				if (max < X[j]) {
					max = X[j];
				}
			}

			SPLs[i] = max;
		}

		return SPLs;
	}

	/**
	 * When bitrate < 96 kbit/s, the shared static table itself is returned, so callers must not
	 * write into the result. At 96 kbit/s or more, a fresh copy lowered by 12 dB is returned.
	 */
	protected double[] getAbsoluteThresholds(int bitrate) {
		if (bitrate < 96000) {
			return ABS_THR_L_II;
		} else {
			double[] thresholds = new double[ABS_THR_L_II.length];
			for (int i = 0; i < ABS_THR_L_II.length; i++) {
				thresholds[i] = ABS_THR_L_II[i] - 12; // dB
			}
			return thresholds;
		}

	}

	/**
	 * Give tonal and non-tonal flags depending on level and location of maxima
	 * in the spectrum, such that tonal flags are set to local maximas which
	 * exceed the power limits given in the algorithm.
	 * 
	 * @param spectrum
	 *            The FFT spectrum
	 * @param componentPowers
	 *            The powers of the resultant mask components
	 * @return The corresponding tonality flags for each spectrum point
	 */
	protected TonalFlag[] findTonalComponents(double[] spectrum,
			double[] componentPowers) {
		TonalFlag[] tonalityFlags = new TonalFlag[SPECTRUM_LENGTH];
		for (int i = 0; i < SPECTRUM_LENGTH; i++) {
			tonalityFlags[i] = TonalFlag.NOT_EXAMINED;
		}

		boolean[] locMaxima = new boolean[SPECTRUM_LENGTH];
		// Edges 0 and 511 can never be local maxima
		for (int i = 0; i < SPECTRUM_LENGTH - 2; i++) {
			if (spectrum[i] < spectrum[i + 1]
					&& spectrum[i + 2] < spectrum[i + 1]) {
				locMaxima[i + 1] = true;
			}
		}

		// A local maximum is tonal if it exceeds its neighbours by at least
		// 7 dB; the neighbourhood widens with frequency.
		for (int k = 3; k < 501; k++) {
			if (locMaxima[k]) {
				boolean tonal = true;
				if (k > 2 && k < 63) {
					if (spectrum[k] - spectrum[k - 2] < 7) {
						tonal = false;
					}
					if (spectrum[k] - spectrum[k + 2] < 7) {
						tonal = false;
					}
				} else if (k >= 63 && k < 127) {
					if (spectrum[k] - spectrum[k - 2] < 7) {
						tonal = false;
					}
					if (spectrum[k] - spectrum[k + 2] < 7) {
						tonal = false;
					}
					if (spectrum[k] - spectrum[k - 3] < 7) {
						tonal = false;
					}
					if (spectrum[k] - spectrum[k + 3] < 7) {
						tonal = false;
					}
				} else if (k >= 127 && k < 255) {
					for (int i = -6; i < -1; i++) {
						if (spectrum[k] - spectrum[k + i] < 7) {
							tonal = false;
						}
					}
					for (int i = 2; i < 7; i++) {
						if (spectrum[k] - spectrum[k + i] < 7) {
							tonal = false;
						}
					}
				} else if (k >= 255 && k <= 500) {
					for (int i = -12; i < -1; i++) {
						if (spectrum[k] - spectrum[k + i] < 7) {
							tonal = false;
						}
					}
					for (int i = 2; i < 12; i++) {
						if (spectrum[k] - spectrum[k + i] < 7) {
							tonal = false;
						}
					}
				}

				if (tonal) {
					tonalityFlags[k] = TonalFlag.TONAL;
					// The lines next to a tonal peak are marked IRRELEVANT so they are neither
					// counted again in the non-tonal sums nor picked as tonal themselves.
					tonalityFlags[k - 1] = TonalFlag.IRRELEVANT;
					tonalityFlags[k + 1] = TonalFlag.IRRELEVANT;
				}
			}
		}

		// Compute the powers of the resultant tonal mask components
		for (int j = 0; j < SPECTRUM_LENGTH; j++) {
			if (tonalityFlags[j] == TonalFlag.TONAL) {
				// The tonal power is the dB sum of the peak and its two neighbours, added in
				// linear power. Three equal lines of 60 dB give 60 + 10 * log10(3), about 64.8 dB.
				// The index j always lies in 3..500 here, so j - 1 and j + 1 are valid.
				componentPowers[j] = 10 * Math.log10(Math.pow(10,
						spectrum[j + 1] / 10)
						+ Math.pow(10, spectrum[j] / 10)
						+ Math.pow(10, spectrum[j - 1] / 10));
			}
		}

		// The non-tonal maskers are computed from the spectral lines not yet
		// examined. Scan all spectral lines in frequency order and sum the
		// power of the lines which belong to the same critical band.

		// index = index of the current spectral line
		// k = corresponding critical band

		int index = 0;
		// index carries across critical bands, so each spectral line is assigned to exactly one
		// band in ascending order.
		int index_old = 0;
		int mean = -1;

		for (int k = 0; k < CB_BOUND_HZ_L_II.length; k++) {
			double power = 0.0;
			index_old = index;
			// The bin width fs / TRANSFORM_LENGTH is computed in floating point (for example
			// 44100 / 1024 = 43.07), so lines are placed into bands at their true frequencies.
			while (Double.compare((index + 1) * ((double) fs / TRANSFORM_LENGTH),
					CB_BOUND_HZ_L_II[k]) <= 0) {
				if (tonalityFlags[index] == TonalFlag.NOT_EXAMINED) {
					power += Math.pow(10, spectrum[index] / 10);
					// Note Marked as Irrelevant in order to get correct mask
					// for 1. stage.
					// We cannot have both irrelevant and non tonal masks.
					tonalityFlags[index] = TonalFlag.IRRELEVANT;
				}
				index++;
			}

			// find average geometric frequency for this barkband
			double upperBound = CB_BOUND_HZ_L_II[k];
			double lowerBound;
			// The first band has a lower bound of 0, so geom is 0 and mean falls on the first line
			// of the band.
			if (k < 1) {
				lowerBound = 0;
			} else {
				lowerBound = CB_BOUND_HZ_L_II[k - 1];
			}

			double geom = Math.sqrt(upperBound * lowerBound);
			for (int j = index_old; j <= index; j++) {
				if (Double
						.compare((j + 1) * fs / TRANSFORM_LENGTH, geom) >= 0) {
					mean = j;
					break;
				}
			}

			// if barkband fbin already marked tonal, we have to jump ahead 1
			// index step
			if (tonalityFlags[mean] == TonalFlag.TONAL) {
				// This moves the non-tonal masker off a tonal line so it does not overwrite that
				// line's power.
				mean++;
			}

			// An empty band (no unexamined lines) keeps power 0. It is written as 0 but not
			// flagged NON_TONAL.
			if (power != 0.0) {
				power = 10 * Math.log10(power);
			}

			componentPowers[mean] = power;

			if (power != 0.0) {
				// mask index
				tonalityFlags[mean] = TonalFlag.NON_TONAL;
			}
		}
		return tonalityFlags;
	}

	/**
	 * Eliminates all maskers that do not meet given criteria:
	 * <ul>
	 * <li>their power levels are less than the absolute threshold, or</li>
	 * <li><i>shadowed</i> maskers, i.e. those that also have, at nearly the
	 * same frequency, higher power level on neighboring frequencies.</li>
	 * </ul>
	 * 
	 * @return List of the spectrum point indices of relevant tonal and
	 *         non-tonal components.
	 */
	protected ArrayList<Integer> decimateMaskers(int[] map, double[] LTq,
			TonalFlag[] tonalities, double[] Xm) {
		ArrayList<Integer> relevantPoints = new ArrayList<Integer>();
		// One pass adds points at or above the absolute threshold. For tonal points, a second step
		// may also add the strongest non-tonal neighbour, which the pass then skips.
		for (int k = 0; k < SPECTRUM_LENGTH; k++) {
			// Subband index mapped to this spectrum point
			int i = map[k];

			// If power level of this component (i) is over absolute threshold,
			// include it as tonal/nontonal component
			if ((tonalities[k] == TonalFlag.TONAL || tonalities[k] == TonalFlag.NON_TONAL)
					&& Xm[k] >= LTq[i] && !relevantPoints.contains(Integer.valueOf(k))) {
				relevantPoints.add(Integer.valueOf(k));
			}

			/*
			 * For shadowed maskers, we check if a region above the tonal
			 * masker contains any stronger non-tonal components. The strongest
			 * one found is included if it is above the absolute threshold
			 * level.
			 */

			if (tonalities[k] == TonalFlag.TONAL) {
				double lowerBoundFreq;
				double upperBoundFreq;

				if (i == 0) {
					lowerBoundFreq = 0.0;
					// For subband 0 the scan band runs from 0 Hz to the first table frequency.
					upperBoundFreq = FREQ_L_II[0];
				} else {
					lowerBoundFreq = FREQ_L_II[i - 1];
					upperBoundFreq = FREQ_L_II[i];
				}

				// Half the bandwidth converted to spectrum points:
				// 0.5 * bandwidth / (nyquistFreq / 512)
				double scanWidth = 0.5 * Math.abs(lowerBoundFreq
						- upperBoundFreq)
						/ (fs / 2.0) * SPECTRUM_LENGTH;

				int lowerBoundPoint = k;
				int upperBoundPoint = (int) (lowerBoundPoint + scanWidth);

				if (lowerBoundPoint < 0) {
					lowerBoundPoint = 0;
				}
				// The scan window is clamped to the last spectrum point (511).
				if (upperBoundPoint >= SPECTRUM_LENGTH) {
					upperBoundPoint = SPECTRUM_LENGTH - 1;
				}

				// maxIndex starts at the tonal point itself; it is only added here if a stronger
				// non-tonal line was found.
				int maxIndex = lowerBoundPoint;

				for (int j = lowerBoundPoint; j <= upperBoundPoint; j++) {
					// Find Shadows, get index which has the highest value
					// excluding tonal maskers
					if (tonalities[j] != TonalFlag.TONAL
							&& Xm[j] > Xm[maxIndex]) {
						maxIndex = j;
					}
				}
				// if power level of this component is not under absolute
				// threshold, it is included as a masker
				if (maxIndex != lowerBoundPoint && Xm[maxIndex] >= LTq[i]) {
					relevantPoints.add(Integer.valueOf(maxIndex));
				}
			}
		}
		return relevantPoints;
	}

	/**
	 * Computes the individual masking thresholds (IMT) of the relevant
	 * maskers.
	 * 
	 * @param relevantPoints
	 *            Result of decimateMaskers
	 * @param tonalities
	 *            Tonality flags of the spectrum points
	 * @param powers
	 *            Powers of the mask components
	 * @param indexMapping
	 *            Result of createMapping
	 */
	protected double[][] computeIMTs(ArrayList<Integer> relevantPoints,
			TonalFlag[] tonalities, double[] powers, int[] indexMapping) {
		// There is one row per relevant masker and one column per table frequency. Cells outside a
		// masker's -3..8 Bark window are set to negative infinity.
		double[][] LTm = new double[relevantPoints.size()][SUBS_DOMAIN_LENGTH];

		// avm is declared outside the loops, so a masker that is neither TONAL nor NON_TONAL
		// reuses the last offset that was computed.
		double avm = 0.0;

		for (int i = 0; i < SUBS_DOMAIN_LENGTH; i++) {
			double zi = CR_BR_L_II[i];

			for (int k = 0; k < relevantPoints.size(); k++) {
				// Compute threshold LTm[k][i] corresponding to i'th masking
				// decibel level, norm. calc. to bark scale (z)
				int j = indexMapping[relevantPoints.get(k).intValue()];
				double zj = CR_BR_L_II[j];
				double power = powers[relevantPoints.get(k).intValue()];

				// Maskers more than 3 barks below or 8 barks above are
				// ignored
				final double dz = zi - zj;

				// The distance dz = zi - zj is in Bark. The window is -3 <= dz < 8, giving 3 Bark
				// below and 8 Bark above the masker.
				if (-3 <= dz && dz < 8) {
					// Offset mask relative to the power level of tonal
					// maskers
					if (tonalities[relevantPoints.get(k).intValue()] == TonalFlag.TONAL) {
						// This is the tonal masking index. At zj = 10 Bark it gives -1.525 - 2.75
						// - 4.5 = -8.775 dB.
						avm = -1.525 - 0.275 * zj - 4.5;
					}
					// Offset masks relative to non-tonal maskers
					if (tonalities[relevantPoints.get(k).intValue()] == TonalFlag.NON_TONAL) {
						// This is the non-tonal masking index. At zj = 10 Bark it gives -1.525 -
						// 1.75 - 0.5 = -3.775 dB.
						avm = -1.525 - 0.175 * zj - 0.5;
					}

					// Define the masking window (Vf) for each masker. Masking
					// contribution of each masker depends on bark distance and
					// power level

					double vf = 0.0;

					// The masking function is piecewise over dz, with slopes of 17 dB per Bark.
					// Above dz = 1 the slope flattens as the masker power rises. At dz = 2 with a
					// power of 60 dB: -(1)(17 - 9) - 17 = -25 dB.
					if (-3 <= dz && dz < -1) {
						vf = 17 * (dz + 1) - (0.4 * power + 6);
					} else if (-1 <= dz && dz < 0) {
						vf = (0.4 * power + 6) * dz;
					} else if (0 <= dz && dz < 1) {
						vf = -17 * dz;
					} else if (1 <= dz && dz < 8) {
						vf = -(dz - 1) * (17 - 0.15 * power) - 17;
					}

					LTm[k][i] = powers[relevantPoints.get(k).intValue()]
							+ avm + vf;
				} else {
					LTm[k][i] = Double.NEGATIVE_INFINITY;
				}
			}
		}

		return LTm;
	}

	/**
	 * Sums remaining individual masking thresholds to global masking thresholds
	 * for each of the subbands n, using all maskers above threshold plus
	 * threshold in quiet (LTq)
	 * 
	 * @param LTm
	 *            Result of computeIMTs
	 * @return A new double array filled with computed global masking
	 *         thresholds.
	 */
	protected double[] computeGMTs(double[][] LTm, double[] LTq) {
		double[] LTg = new double[LTq.length];
		// Sum remaining individual masking thresholds to global masking
		// threshold for each of the subbands using all comp. masking thresholds
		// above threshold and threshold in quiet LTq

		for (int i = 0; i < LTg.length; i++) {
			// Thresholds are added as linear powers, not in dB. A 60 dB threshold in quiet plus
			// one 60 dB masker gives 10 * log10(2e6), about 63.0 dB.
			double temp = Math.pow(10, LTq[i] / 10);
			// Every row contributes; cells outside a masker's window are negative infinity and
			// add 0 to the linear sum.
			for (int j = 0; j < LTm.length; j++) {
				temp += Math.pow(10, LTm[j][i] / 10);
			}
			LTg[i] = 10 * Math.log10(temp);
		}
		return LTg;
	}

	/**
	 * Finds minimum masking threshold within subband.
	 * 
	 * @param LTg
	 *            Result of computeGMTs
	 * @param indexMapping
	 *            Result of createMapping
	 * @return New array of SBLIMIT entries, of which i'th denotes the minimum
	 *         masking threshold for i'th subband.
	 */
	protected double[] computeMMTs(double[] LTg, int[] indexMapping) {
		double[] LTmin = new double[SBLIMIT];

		// sbsize is 512 / 32 = 16 spectrum points per subband. The spectrum points are translated
		// through indexMapping into table indices of LTg.
		int sbsize = SPECTRUM_LENGTH / SBLIMIT;
		// Find minimum masking threshold within subband
		for (int i = 0; i < SBLIMIT; i++) {
			LTmin[i] = LTg[indexMapping[i * sbsize]];

			for (int j = 1; j < sbsize; j++) {
				if (LTg[indexMapping[i * sbsize + j]] < LTmin[i]) {
					LTmin[i] = LTg[indexMapping[i * sbsize + j]];
				}
			}
		}
		return LTmin;
	}

	/**
	 * Computes signal-to-mask ratio.
	 */
	protected double[] computeSMRs(double[] Lsb, double[] LTmin) {
		double[] SMRsb = new double[SBLIMIT];

		// Calculate the signal to mask ratio as the difference between the
		// sound pressure level for each subband, Lsb[n], and the minimum
		// masking threshold for each subband, LTmin[n]
		for (int n = 0; n < SBLIMIT; n++) {
			// The SMR is a plain dB difference. An Lsb of 80 dB over an LTmin of 50 dB gives 30
			// dB.
			SMRsb[n] = Lsb[n] - LTmin[n];
		}

		return SMRsb;
	}

}
