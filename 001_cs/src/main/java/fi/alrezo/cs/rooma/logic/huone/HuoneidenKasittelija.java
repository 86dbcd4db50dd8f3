package fi.alrezo.cs.rooma.logic.huone;

import fi.alrezo.cs.rooma.tira.Huone;
import fi.alrezo.cs.rooma.tira.Tyopiste;
import fi.alrezo.cs.rooma.tira.Tyopistejakso;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
*Huoneenhallintaluokka.
*Hakee tietokannasta huoneiden, niiden työpisteiden ja jaksojen tiedot
*palauttaa huoneiden tiedot kätevään muotoon Huone-olioita käyttäen.
*/
public class HuoneidenKasittelija {
	/** Tietokantayhteys */
	Connection connection;
		
	public HuoneidenKasittelija(Connection connection) {
		this.connection = connection;
	}
	
	
	/**
	* Suorittaa annetun kyselyn ja muuttaa sen tuloksen listaksi huoneita
	* @param statement suoritettava kysely
	* @param alkuaika jakson alkuaika
	* @param loppuaika jakson loppuaika
	* @param tyopistejaksonTila työpistejakson tila
	* @return taulukko huoneita tai null, jos huoneita ei löytynyt
	* @exception SQLException jos huoneen hakeminen ei onnistu 
	*/
	public Huone[] haePreparedStatementJaPalautaHuoneita(PreparedStatement statement, Date alkuaika, Date loppuaika, int tyopistejaksonTila) throws SQLException {
	    ResultSet resultSet = null;
		Huone[] huoneet = null;
		resultSet = statement.executeQuery();
		int riveja = 0;
        int huoneita = 0;
		String huoneMuistissa = null;
		
		//Määritetään montako huonetta
		while(resultSet.next()) {
		    if(riveja == 0) {
		        huoneita++;
				huoneMuistissa = new String(resultSet.getString(2));
			} else {
				if(!(resultSet.getString(2).equals(huoneMuistissa))) {
		 			huoneita++;
					huoneMuistissa = resultSet.getString(2);
		    	  	}
	        }
		    riveja++;
		}
		
		// Rewinding needs a scrollable result set, and the passes below assume rows are ordered by
		// room name (column 2) and then by workstation id (column 4).
		resultSet.beforeFirst();
        // An empty result gives null, not an empty array.
        if(huoneita == 0) return null;
       	huoneet = new Huone[huoneita];

		/*Seuraavan peesalaavan paskan idea on se, että priman käydessä rivejä läpi
          tarkistellaan vierekkäisten rivien tietoja siitä kuuluuko rivi esimerkiksi
          uusille huoneille. Jos kuuluu tieto otetaan talteen uutta huonetta varten
          ja laskuri lisää taulukon määrää. Tällä taulukon määrällä myöhemmin varataan
          tarvittava määrä muistia ja resultSetin lukua alustetaan seuraavat rivit
          huononen laittamisen takeeksi*/
                
		resultSet.next();
		// Primes the remembered room name with the first row so the per-room loop has a group key
		// to compare against.
		huoneMuistissa = resultSet.getString(2);
		resultSet.beforeFirst();
		
		int huoneI = 0;
                
        /*Tässä huoneisiin laitetaan niiden tiedot (ei työpisteitä vielä koska niidenkin määrää ei tiedetä)*/
		while(huoneI < huoneita) {
		  	int tyopisteita = 0;
           	int tyopisteMuistissa = 0;
			int tuntiMaaraViikossa = 0;
			
			while(resultSet.next()) {
				if(resultSet.getString(2).equals(huoneMuistissa)) {
				
					if(tyopisteita == 0) {
						tyopisteita++;
						tyopisteMuistissa = resultSet.getInt(4);
					} else {
					    if(!(resultSet.getInt(4) == tyopisteMuistissa)) {
							tyopisteita++;
							tyopisteMuistissa = resultSet.getInt(4);
						}
					}
					tuntiMaaraViikossa += resultSet.getInt(12);
				} else {
				    break;
				}	
			}
            
            // The loop ran one row past the room, so the next room's name is kept before stepping
            // back onto this room's last row.
            if(!resultSet.isAfterLast()) huoneMuistissa = resultSet.getString(2);
            resultSet.previous();
        
			// Workstation and period counts are known only after the counting passes, so arrays
			// are sized here and filled later.
			huoneet[huoneI++] = new Huone(resultSet.getInt(1), resultSet.getString(2), resultSet.getFloat(3), tuntiMaaraViikossa, new Tyopiste[tyopisteita], null);
		}
        
        /*Laitetaan huoneisiin niiden työpisteet ja niiden tiedot*/
		resultSet.first();
		int tyopisteMuistissa = resultSet.getInt(4);
		
        for(huoneI = 0; huoneI < huoneita; huoneI++) {
		    Tyopiste[] tyopisteet = new Tyopiste[huoneet[huoneI].getTyopisteet().length];
			 
			for (int tpI=0; tpI < huoneet[huoneI].getTyopisteet().length; tpI++) {
				int tpjaksoja = 0;
				// Workstation id 0 marks a room with no workstations; one row is consumed and slot
				// 0 stays null.
				if(resultSet.getInt(4) == 0) {
					tyopisteet[0] = null;
					if(resultSet.next()) tyopisteMuistissa = resultSet.getInt(4);
				} else {
					while(!(resultSet.isAfterLast()) && resultSet.getInt(4) == tyopisteMuistissa) {
						tpjaksoja++;
						resultSet.next();
					}
	
					if(!resultSet.isAfterLast()) {
					    tyopisteMuistissa = resultSet.getInt(4);
					}
                    
					// Counting stops on the next workstation's row or after the end, so step back
					// to read this workstation's own columns.
					resultSet.previous();
					
					tyopisteet[tpI] = new Tyopiste(resultSet.getInt(4),tpI+1, resultSet.getString(2), resultSet.getString(5), new Tyopistejakso[tpjaksoja]);
			
					resultSet.next();
				}
            }
			huoneet[huoneI].setTyopisteet(tyopisteet); 
		}
		
        JaksojenKasittelija jk = new JaksojenKasittelija(connection);
        resultSet.first();
        
        for(huoneI = 0;huoneI < huoneet.length;huoneI++) {
        	for(int tpI = 0; tpI < huoneet[huoneI].getTyopisteet().length; tpI++) {
        	   
				// A null first slot means the room has no workstations, so the room's array is set
				// to null and its single row is skipped.
				if(huoneet[huoneI].getTyopisteet()[0] == null) {
			  		huoneet[huoneI].setTyopisteet(null);
			  		resultSet.next();
			  		break;
        		   
			    	} else {
              	    	
				    	Tyopistejakso[] tpjaksot = new Tyopistejakso[huoneet[huoneI].getTyopisteet()[tpI].getTyopistejaksot().length];
                       
				    	for(int tpjI = 0;tpjI < huoneet[huoneI].getTyopisteet()[tpI].getTyopistejaksot().length; tpjI++) {
							   
					    	// Column 8 and 9 are joined with a space; a null column gives the text
					    	// "null".
					    	tpjaksot[tpjI] = new Tyopistejakso(resultSet.getInt(6), resultSet.getInt(4), resultSet.getString(7), new StringBuffer(String.valueOf(resultSet.getString(8))).append(" ").append(resultSet.getString(9)).toString(), resultSet.getDate(10), resultSet.getDate(11), resultSet.getInt(12));
					    	resultSet.next();
			   	    	}
                           
						// Periods read from the rows are passed on with the range and state to be
						// completed before storing.
						huoneet[huoneI].getTyopisteet()[tpI].setTyopistejaksot(jk.generoiTyhjatJaLisaaProjektit(tpjaksot, alkuaika, loppuaika, tyopistejaksonTila));
							
					}
        	}
        }
        
        jk.close();
                
        return huoneet;	
	}
		
}
