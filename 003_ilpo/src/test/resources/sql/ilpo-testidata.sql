-- ilpo: small test data (UTF-8) for the tables of src/main/resources/sql/ilpo-skeema.sql.
-- Course 581260-4 (spring 2005, instance 1) is the course test/Puukottaja changes (paivita) and
-- restores (peru); ../kurssit/ohtu.kurssi maps its questions. Course 58162-2 (autumn 2004) is the
-- one ../kurssit/tiki2.kurssi names. Seppo Sijainen's answer '2,6' to question 2 has no option 6,
-- so importing the course asks for it on the console.

INSERT INTO opintojakso (kurssikoodi, nimi_suomi, opintoviikot) VALUES ('581260-4', 'Ohjelmistotuotantoprojekti', 6);
INSERT INTO opintojakso (kurssikoodi, nimi_suomi, opintoviikot) VALUES ('581259-4', 'Ohjelmistotuotanto', 3);
INSERT INTO opintojakso (kurssikoodi, nimi_suomi, opintoviikot) VALUES ('58161-5', 'Tietorakenteiden harjoitustyö', 2);
INSERT INTO opintojakso (kurssikoodi, nimi_suomi, opintoviikot) VALUES ('58162-2', 'Informaatiojärjestelmien harjoitustyö', 2);
INSERT INTO opintojakso (kurssikoodi, nimi_suomi, opintoviikot) VALUES ('581336-0', 'Laskennan teoria', 4);
INSERT INTO opintojakso (kurssikoodi, nimi_suomi, opintoviikot) VALUES ('58127-1', 'C-ohjelmointi', 2);

-- 0101010001 and 0101010002 register only when Puukottaja paivita runs.
INSERT INTO opiskelija VALUES ('0101010001', '019000101', 'Meikäläinen', 'Matti', 'mmeikala@localhost', 2002, 'tietojenkäsittelytiede');
INSERT INTO opiskelija VALUES ('0101010002', '019000102', 'Testaaja', 'Teppo', 'ttestaaj@localhost', 2003, 'matematiikka');
INSERT INTO opiskelija VALUES ('0101010003', '019000037', 'Esimerkki', 'Pekka', 'pesimerk@localhost', 2001, 'tietojenkäsittelytiede');
INSERT INTO opiskelija VALUES ('0101010004', '019000043', 'Kokeilija', 'Kalle', 'kkokeili@localhost', 2002, 'tietojenkäsittelytiede');
INSERT INTO opiskelija VALUES ('0101010005', '019000044', 'Opiskelija', 'Olli', 'oopiskel@localhost', 2002, 'tietojenkäsittelytiede');
INSERT INTO opiskelija VALUES ('0101010006', '019000020', 'Lukija', 'Lauri', 'llukija@localhost', 2001, 'fysiikka');
INSERT INTO opiskelija VALUES ('0101010007', '019000014', 'Sijainen', 'Seppo', 'ssijaine@localhost', 2003, 'tietojenkäsittelytiede');
INSERT INTO opiskelija VALUES ('0101010008', NULL, 'Numeroton', 'Niina', 'nnumerot@localhost', 2004, 'tietojenkäsittelytiede');

INSERT INTO desm_henkilo VALUES ('pesimerk', '019000037');
INSERT INTO desm_henkilo VALUES ('kkokeili', '019000043');
INSERT INTO desm_henkilo VALUES ('oopiskel', '019000044');
INSERT INTO desm_henkilo VALUES ('llukija', '019000020');
INSERT INTO desm_henkilo VALUES ('ssijaine', '019000014');

INSERT INTO osallistuminen (hetu, kurssikoodi, lukukausi, lukuvuosi, tyyppi, kurssi_nro, ilmo_pvm, voimassa) VALUES ('0101010003', '581260-4', 'K', 2005, 'A', 1, DATE '2004-11-30', 'K');
INSERT INTO osallistuminen (hetu, kurssikoodi, lukukausi, lukuvuosi, tyyppi, kurssi_nro, ilmo_pvm, voimassa) VALUES ('0101010004', '581260-4', 'K', 2005, 'A', 1, DATE '2004-11-30', 'K');
INSERT INTO osallistuminen (hetu, kurssikoodi, lukukausi, lukuvuosi, tyyppi, kurssi_nro, ilmo_pvm, voimassa) VALUES ('0101010005', '581260-4', 'K', 2005, 'A', 1, DATE '2004-12-01', 'K');
INSERT INTO osallistuminen (hetu, kurssikoodi, lukukausi, lukuvuosi, tyyppi, kurssi_nro, ilmo_pvm, voimassa) VALUES ('0101010006', '581260-4', 'K', 2005, 'A', 1, DATE '2004-12-01', 'K');
INSERT INTO osallistuminen (hetu, kurssikoodi, lukukausi, lukuvuosi, tyyppi, kurssi_nro, ilmo_pvm, voimassa) VALUES ('0101010007', '581260-4', 'K', 2005, 'A', 1, DATE '2004-12-01', 'K');
INSERT INTO osallistuminen (hetu, kurssikoodi, lukukausi, lukuvuosi, tyyppi, kurssi_nro, ilmo_pvm, voimassa) VALUES ('0101010008', '581260-4', 'K', 2005, 'A', 1, DATE '2004-12-02', 'K');
INSERT INTO osallistuminen (hetu, kurssikoodi, lukukausi, lukuvuosi, tyyppi, kurssi_nro, ilmo_pvm, voimassa) VALUES ('0101010003', '58162-2', 'S', 2004, 'A', 1, DATE '2004-08-20', 'K');
INSERT INTO osallistuminen (hetu, kurssikoodi, lukukausi, lukuvuosi, tyyppi, kurssi_nro, ilmo_pvm, voimassa) VALUES ('0101010005', '58162-2', 'S', 2004, 'A', 1, DATE '2004-08-21', 'K');

INSERT INTO opetustehtava VALUES ('OH', 'Ohjaaja');
INSERT INTO opetustehtava VALUES ('AS', 'Asiakas');

INSERT INTO henkilo VALUES ('OPASTAJA_O', 'Opastaja', 'Olavi');
INSERT INTO henkilo VALUES ('HOITAJA_H', 'Hoitaja', 'Heikki');
INSERT INTO henkilo VALUES ('TILAAJA_T', 'Tilaaja', 'Timo');
INSERT INTO henkilo VALUES ('TUNTEMATO_T', 'Tuntematon', 'Tuomas');
INSERT INTO henkilo VALUES ('OHJAAJA_A', 'Ohjaaja', 'Anna');
INSERT INTO henkilo VALUES ('ASIAKAS_K', 'Asiakas', 'Kaarlo');
INSERT INTO henkilo VALUES ('VAIHTAJA_P', 'Vaihtaja', 'Paavo');
INSERT INTO henkilo VALUES ('MALLIKAS_M', 'Mallikas', 'Mikko');

INSERT INTO opetus (kurssikoodi, lukukausi, lukuvuosi, tyyppi, kurssi_nro, ryhma_nro, alku_pvm, loppu_pvm) VALUES ('581260-4', 'K', 2005, 'A', 1, 5, DATE '2005-01-10', DATE '2005-05-30');
INSERT INTO opetus (kurssikoodi, lukukausi, lukuvuosi, tyyppi, kurssi_nro, ryhma_nro, alku_pvm, loppu_pvm) VALUES ('581260-4', 'K', 2005, 'A', 1, 6, DATE '2005-01-10', DATE '2005-05-30');
INSERT INTO opetus (kurssikoodi, lukukausi, lukuvuosi, tyyppi, kurssi_nro, ryhma_nro, alku_pvm, loppu_pvm) VALUES ('581260-4', 'K', 2005, 'A', 1, 8, DATE '2005-01-10', DATE '2005-05-30');
INSERT INTO opetus (kurssikoodi, lukukausi, lukuvuosi, tyyppi, kurssi_nro, ryhma_nro, alku_pvm, loppu_pvm) VALUES ('581260-4', 'K', 2005, 'A', 1, 10, DATE '2005-01-10', DATE '2005-05-30');

INSERT INTO opetustehtavan_hoito VALUES ('581260-4', 'K', 2005, 'A', 1, 5, 'OPASTAJA_O', 'OH', DATE '2005-01-10', DATE '2005-05-30', 48, NULL, 4, 2.5, 'T');
INSERT INTO opetustehtavan_hoito VALUES ('581260-4', 'K', 2005, 'A', 1, 6, 'OPASTAJA_O', 'OH', DATE '2005-01-10', DATE '2005-05-30', 48, NULL, 4, 2.5, 'T');
INSERT INTO opetustehtavan_hoito VALUES ('581260-4', 'K', 2005, 'A', 1, 6, 'TUNTEMATO_T', 'AS', DATE '2005-01-10', DATE '2005-05-30', 48, NULL, 4, 2.5, 'T');
INSERT INTO opetustehtavan_hoito VALUES ('581260-4', 'K', 2005, 'A', 1, 8, 'HOITAJA_H', 'OH', DATE '2005-01-10', DATE '2005-05-30', 48, NULL, 4, 2.5, 'T');
INSERT INTO opetustehtavan_hoito VALUES ('581260-4', 'K', 2005, 'A', 1, 8, 'TILAAJA_T', 'AS', DATE '2005-01-10', DATE '2005-05-30', 48, NULL, 4, 2.5, 'T');
INSERT INTO opetustehtavan_hoito VALUES ('581260-4', 'K', 2005, 'A', 1, 10, 'HOITAJA_H', 'OH', DATE '2005-01-10', DATE '2005-05-30', 48, NULL, 4, 2.5, 'T');

INSERT INTO suoritukset VALUES ('pesimerk', '581259-4', '3', DATE '2004-05-20', 3, 0, 0);
INSERT INTO suoritukset VALUES ('pesimerk', '58161-5', '4', DATE '2004-05-28', 2, 0, 0);
INSERT INTO suoritukset VALUES ('pesimerk', '58162-2', '2', DATE '2004-12-20', 2, 0, 0);
INSERT INTO suoritukset VALUES ('kkokeili', '581259-4', '2', DATE '2004-05-20', 3, 0, 0);
INSERT INTO suoritukset VALUES ('llukija', '58161-5', '5', DATE '2004-10-15', 2, 0, 0);

INSERT INTO ilmokysymys VALUES ('581260-4', 2, 'Arvioi taitosi asteikolla 1-5: Java, SQL', 'Taidot', 'teksti', NULL, 'I');
INSERT INTO ilmokysymys VALUES ('581260-4', 3, 'Käyttäjätunnuksesi laitoksen koneilla', 'Tunnus', 'teksti', NULL, 'I');
INSERT INTO ilmokysymys VALUES ('581260-4', 4, 'Mikä tehtävä kiinnostaa sinua eniten?', 'Rooli', 'radio', 'Ohjelmointi, Suunnittelu, Testaus, Projektin johtaminen', 'I');
INSERT INTO ilmokysymys VALUES ('581260-4', 5, 'Mitä haluaisit projektissa tehdä?', 'Tehtävät', 'teksti', NULL, 'I');
INSERT INTO ilmokysymys VALUES ('581260-4', 6, 'Montako tuntia viikossa ehdit käyttää projektiin?', 'Aika', 'radio', '0-5, 5-10, 10-15, 15-20, yli 20', 'I');
INSERT INTO ilmokysymys VALUES ('581260-4', 7, 'Haluatko samaan ryhmään kaverisi kanssa?', 'Kaveri', 'radio', 'Kyllä, Ei', 'I');
INSERT INTO ilmokysymys VALUES ('581260-4', 8, 'Milloin ehdit tehdä projektia?', 'Ajankäyttö', 'teksti', NULL, 'I');
INSERT INTO ilmokysymys VALUES ('581260-4', 9, 'Kurssipalaute edelliseltä vuodelta', 'Palaute', 'teksti', NULL, 'P');
INSERT INTO ilmokysymys VALUES ('58162-2', 1, 'Mitä tietokantaa haluat käyttää?', 'Kanta', 'radio', 'Oracle, PostgreSQL, MySQL', 'I');
INSERT INTO ilmokysymys VALUES ('58162-2', 2, 'Aiheesi', 'Aihe', 'teksti', NULL, 'I');

INSERT INTO ilmovastaus VALUES ('581260-4', 2, '0101010003', '3,4', 2005, 'K');
INSERT INTO ilmovastaus VALUES ('581260-4', 3, '0101010003', 'pesimerk', 2005, 'K');
INSERT INTO ilmovastaus VALUES ('581260-4', 4, '0101010003', '1', 2005, 'K');
INSERT INTO ilmovastaus VALUES ('581260-4', 5, '0101010003', 'Ohjelmointia ja testausta.', 2005, 'K');
INSERT INTO ilmovastaus VALUES ('581260-4', 6, '0101010003', '3', 2005, 'K');
INSERT INTO ilmovastaus VALUES ('581260-4', 7, '0101010003', '2', 2005, 'K');
INSERT INTO ilmovastaus VALUES ('581260-4', 8, '0101010003', 'Iltaisin.', 2005, 'K');
INSERT INTO ilmovastaus VALUES ('581260-4', 2, '0101010004', '5.3', 2005, 'K');
INSERT INTO ilmovastaus VALUES ('581260-4', 4, '0101010004', '3', 2005, 'K');
INSERT INTO ilmovastaus VALUES ('581260-4', 6, '0101010004', '2', 2005, 'K');
INSERT INTO ilmovastaus VALUES ('581260-4', 7, '0101010004', '1', 2005, 'K');
INSERT INTO ilmovastaus VALUES ('581260-4', 2, '0101010005', '2, 5', 2005, 'K');
INSERT INTO ilmovastaus VALUES ('581260-4', 3, '0101010005', 'oopiskel', 2005, 'K');
INSERT INTO ilmovastaus VALUES ('581260-4', 4, '0101010005', '4', 2005, 'K');
INSERT INTO ilmovastaus VALUES ('581260-4', 6, '0101010005', '4', 2005, 'K');
INSERT INTO ilmovastaus VALUES ('581260-4', 7, '0101010005', '2', 2005, 'K');
INSERT INTO ilmovastaus VALUES ('581260-4', 2, '0101010006', '4,4', 2005, 'K');
INSERT INTO ilmovastaus VALUES ('581260-4', 4, '0101010006', '2', 2005, 'K');
INSERT INTO ilmovastaus VALUES ('581260-4', 6, '0101010006', '1', 2005, 'K');
INSERT INTO ilmovastaus VALUES ('581260-4', 2, '0101010007', '2,6', 2005, 'K');
INSERT INTO ilmovastaus VALUES ('581260-4', 4, '0101010007', '1', 2005, 'K');
INSERT INTO ilmovastaus VALUES ('581260-4', 6, '0101010007', '3', 2005, 'K');
INSERT INTO ilmovastaus VALUES ('581260-4', 4, '0101010008', '3', 2005, 'K');
INSERT INTO ilmovastaus VALUES ('581260-4', 6, '0101010008', '5', 2005, 'K');
INSERT INTO ilmovastaus VALUES ('58162-2', 1, '0101010003', '1', 2004, 'S');
INSERT INTO ilmovastaus VALUES ('58162-2', 2, '0101010003', 'Kirjasto', 2004, 'S');
INSERT INTO ilmovastaus VALUES ('58162-2', 1, '0101010005', '2', 2004, 'S');
INSERT INTO ilmovastaus VALUES ('58162-2', 2, '0101010005', 'Levykauppa', 2004, 'S');
