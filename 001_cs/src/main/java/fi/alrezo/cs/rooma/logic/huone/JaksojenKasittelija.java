/*
 * Attaches current and future projects to a room's workstation reservation periods and fills the
 * gaps between periods with empty periods, then filters the result by state and date window. The
 * constructor runs one query into a scrollable result set that stays open on the instance.
 * generoiTyhjatJaLisaaProjektit rewinds that result set and scans it once for each period. close
 * must be called afterwards to release the result set and the statement. Gaps are computed only
 * between neighbours in array order, so the periods are expected in start-date order.
 */
package fi.alrezo.cs.rooma.logic.huone;

import fi.alrezo.cs.rooma.logic.dbcm.JDBCUtil;
import fi.alrezo.cs.rooma.tira.Projekti;
import fi.alrezo.cs.rooma.tira.Tyopistejakso;

import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.ListIterator;

public class JaksojenKasittelija {
/**
 * One day in milliseconds (86,400,000), which still fits in an int; it moves a date one day back
 * or forward.
 */
private static final int VRK_MILLIS = 1000 * 3600 * 24;
/**
 * Held open from the constructor until close, so every call re-reads the same rows instead of
 * querying again.
 */
private ResultSet l_resultset;
private Statement l_statement;

    public JaksojenKasittelija(Connection l_connection) 
            throws SQLException{
        // The result set must be scrollable because first() rewinds it for every period;
        // insensitive means rows changed later are not seen.
        this.l_statement = l_connection.
                createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, 
                                         ResultSet.CONCUR_READ_ONLY);

            // Each row pairs a reservation id with a project that ends today or later and belongs
            // to an employment period of the same person. Ordering by id keeps a reservation's
            // projects adjacent, sorted by project start.
            this.l_resultset = l_statement.executeQuery(
         " SELECT DISTINCT tyopistevaraus.id, "+
         " projekti.koodi, projekti.nimi, projekti.vastuuhenkilo, "+
         " projekti.alkupvm, projekti.loppupvm "+
         " FROM projekti, tyosopimusjakso, tyopistevaraus "+
         " WHERE projekti.koodi = tyosopimusjakso.prjkti_koodi "+
         " AND tyosopimusjakso.henklo_htunnus = "+
                                "tyopistevaraus.henklo_htunnus "+
         " AND (projekti.loppupvm >= SYSDATE ) "+
         " ORDER BY tyopistevaraus.id, projekti.alkupvm ");    
    }
    
    public void close(){
	JDBCUtil.close(l_resultset);
	JDBCUtil.close(l_statement);
    }
    
    public Tyopistejakso[] generoiTyhjatJaLisaaProjektit(
                            Tyopistejakso[] tpjaksot, 
                              java.sql.Date alkuaika, 
                                java.sql.Date loppuaika, 
                                  int tyopistejaksonTila) 
                  throws SQLException{
        int i;
        Projekti p;     
        // A single period with no start date means there are no reservations. The result is one
        // fully open period with no projects, and no gaps or filtering are applied.
        if(tpjaksot.length == 1 && tpjaksot[0].getAlkuaika() == null){
            tpjaksot = new Tyopistejakso[1];
            tpjaksot[0] = new Tyopistejakso(null, null);
            return tpjaksot;
        }else{
            // Projektit 
            for(int tpjakso=0; tpjakso<tpjaksot.length; tpjakso++){
                // Rewinds for every period, so the input need not follow the result set's id
                // order. first() is false when the query returned no rows, and then both loops are
                // skipped.
                boolean projekteja = l_resultset.first();
                ArrayList list = new ArrayList();
                // haetaan oikea tyopistejakso      
                while(projekteja && !l_resultset.isAfterLast() && 
                      l_resultset.getInt(1)!=tpjaksot[tpjakso].getTyopistejaksonId()){
                    l_resultset.next();
                }
                // Collects the consecutive rows with the matching id; reading stops at the first
                // row with another id or past the end.
                while(projekteja && !l_resultset.isAfterLast() && 
                      l_resultset.getInt(1)==tpjaksot[tpjakso].getTyopistejaksonId()){
                    p  =new Projekti(
                      l_resultset.getInt(2), 
                        l_resultset.getString(3), 
                          l_resultset.getString(4),
                            l_resultset.getDate(5),
                              l_resultset.getDate(6));

                    list.add(p); // lisa projekti/projektit tysopistejaksoon
                    l_resultset.next();
                }
                // A period with no matching rows gets null rather than an empty array.
                if(list.isEmpty()){
                    tpjaksot[tpjakso].setProjektit(null);
                }else{
                    tpjaksot[tpjakso].setProjektit(
                      (Projekti[])list.toArray(new Projekti[0]));
                }
            }
            ArrayList list = new ArrayList();
            /** Generoidaan tyhjat jaksot **/
            /** alkuun : **/    
            for(i=0; i<tpjaksot.length-1;i++){
                // Periods that start before now are copied as they are, with no gap periods
                // between them. The loop stops at the first period starting now or later, or at
                // the last index, so i then points to the first period handled by the loop below.
                if(tpjaksot[i].getAlkuaika().before(new java.sql.Date(
                        System.currentTimeMillis()))){
                            list.add(tpjaksot[i]);
                }else{
                    break;
                }   
            }
            /** jakson viimeinen (i on pienempi kuin tp.length-1 tai on loppu)**/
            if(i>0 && tpjaksot[i-1].getLoppuaika().before(
                    miinusVrk(tpjaksot[i].getAlkuaika()))){
                // This is the gap between the last already-started period and period i. Example:
                // one ends on the 10th and the next starts on the 15th; the 10th is before the
                // 14th, so a gap from the 11th to the 14th is added. If the next period started on
                // the 11th, the 10th is not before the 10th and no gap is made.
                list.add(new Tyopistejakso(
                    plusVrk(tpjaksot[i-1].getLoppuaika()),
                     miinusVrk(tpjaksot[i].getAlkuaika())));                
            }else if(i==0 && tpjaksot[i].getAlkuaika().after(
                    new java.sql.Date(System.currentTimeMillis()))){
                // When even the first period starts in the future, an open-start gap ends the day
                // before it.
                list.add(new Tyopistejakso(null, 
                                miinusVrk(tpjaksot[i].getAlkuaika())));
            }  
            /** keskella ja loppuun**/
            for(; i<tpjaksot.length; i++){
                // From i on, each period is followed by its gap to the next period, if there is
                // one. A period with a null end gets no gap after it.
                list.add(tpjaksot[i]);
                /** jos loppuaika ei ole null **/
                if(tpjaksot[i].getLoppuaika()!=null){
                    if(i==tpjaksot.length-1){
                        // After the last period with an end date comes an open-ended gap that
                        // starts the next day.
                        list.add(new Tyopistejakso(
                                plusVrk(tpjaksot[i].getLoppuaika()),
                                    null)); 
                    }else if(tpjaksot[i].getLoppuaika().before(
                            miinusVrk(tpjaksot[i+1].getAlkuaika()))){
                        list.add(new Tyopistejakso(
                                plusVrk(tpjaksot[i].getLoppuaika()),
                                    miinusVrk(tpjaksot[i+1].getAlkuaika())));
                    }
                }
            }
            // jakson tyyppi
            if(tyopistejaksonTila == 1 ||
               tyopistejaksonTila == 2){
                // Only states 1 and 2 filter; any other value keeps every period, including the
                // generated gaps.
                ListIterator iter = list.listIterator(0);
                Tyopistejakso t;    
                while(iter.hasNext()){
                    t = (Tyopistejakso)iter.next();
                    // jos ei oikeaa tilaa niin poistetaan
                    if(t.getTyopistejaksonTila()!=tyopistejaksonTila){
                        iter.remove();
                    }
                }
            }
            /** poistetaan annetun aikavalin ulkopuoliset**/
            ListIterator iter = list.listIterator(0);
            Tyopistejakso t;
            // A period is kept if it overlaps the range from alkuaika to loppuaika. A null start
            // or end counts as open, so the period is never dropped for that side. Both bounds
            // must be non-null whenever a period has the matching date, because Date.before and
            // Date.after throw on null.
            while(iter.hasNext()){
                t = (Tyopistejakso)iter.next();
                /* jos alkuaika on myohempi kuin loppu niin pois */
                if(t.getAlkuaika() != null &&
                        t.getAlkuaika().after(loppuaika)){
                    iter.remove();
                    continue;    
                }
                if(t.getLoppuaika() != null &&
                        t.getLoppuaika().before(alkuaika)){
                    iter.remove();
                }
            }
            return (Tyopistejakso[])list.toArray(new Tyopistejakso[0]);    
        }
    }

    /**
     * One day earlier, as java.sql.Date, by plain millisecond subtraction.
     */
    private java.sql.Date miinusVrk(java.util.Date d){
        return new java.sql.Date(d.getTime()-VRK_MILLIS);    
    }
    private java.sql.Date plusVrk(java.util.Date d){
        return new java.sql.Date(d.getTime()+VRK_MILLIS);    
    }
}
