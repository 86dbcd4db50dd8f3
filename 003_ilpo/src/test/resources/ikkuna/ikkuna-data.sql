-- ilpo window tests: one course instance (581260-4, spring 2005, nro 1) with four students,
-- two teaching groups with staff, one radio question and its answers.
INSERT INTO opintojakso (kurssikoodi, nimi_suomi, opintoviikot) VALUES ('581260-4', 'Ohjelmistotuotantoprojekti', 6);
INSERT INTO opintojakso (kurssikoodi, nimi_suomi, opintoviikot) VALUES ('581259-4', 'Ohjelmistotuotanto', 3);
INSERT INTO opintojakso (kurssikoodi, nimi_suomi, opintoviikot) VALUES ('58161-5', 'Tietorakenteiden harjoitustyo', 2);

INSERT INTO opiskelija VALUES ('0101010001', '019000001', 'Aalto', 'Aino', 'aaalto@localhost', 2002, 'tietojenkasittelytiede');
INSERT INTO opiskelija VALUES ('0101010002', '019000002', 'Berg', 'Bertta', 'bberg@localhost', 2003, 'matematiikka');
INSERT INTO opiskelija VALUES ('0101010003', '019000003', 'Carlsson', 'Cecilia', 'ccarlsso@localhost', 2001, 'tietojenkasittelytiede');
INSERT INTO opiskelija VALUES ('0101010004', '019000004', 'Dahl', 'Daniel', 'ddahl@localhost', 2002, 'fysiikka');

INSERT INTO desm_henkilo VALUES ('aaalto', '019000001');
INSERT INTO desm_henkilo VALUES ('bberg', '019000002');
INSERT INTO desm_henkilo VALUES ('ccarlsso', '019000003');
INSERT INTO desm_henkilo VALUES ('ddahl', '019000004');

INSERT INTO osallistuminen (hetu, kurssikoodi, lukukausi, lukuvuosi, tyyppi, kurssi_nro, voimassa) VALUES ('0101010001', '581260-4', 'K', 2005, 'A', 1, 'K');
INSERT INTO osallistuminen (hetu, kurssikoodi, lukukausi, lukuvuosi, tyyppi, kurssi_nro, voimassa) VALUES ('0101010002', '581260-4', 'K', 2005, 'A', 1, 'K');
INSERT INTO osallistuminen (hetu, kurssikoodi, lukukausi, lukuvuosi, tyyppi, kurssi_nro, voimassa) VALUES ('0101010003', '581260-4', 'K', 2005, 'A', 1, 'K');
INSERT INTO osallistuminen (hetu, kurssikoodi, lukukausi, lukuvuosi, tyyppi, kurssi_nro, voimassa) VALUES ('0101010004', '581260-4', 'K', 2005, 'A', 1, 'K');

INSERT INTO opetustehtava VALUES ('OH', 'Ohjaaja');
INSERT INTO henkilo VALUES ('OHJAAJA_A', 'Ohjaaja', 'Anna');
INSERT INTO henkilo VALUES ('OHJAAJA_O', 'Ohjaaja', 'Olli');
INSERT INTO opetus (kurssikoodi, lukukausi, lukuvuosi, tyyppi, kurssi_nro, ryhma_nro) VALUES ('581260-4', 'K', 2005, 'A', 1, 1);
INSERT INTO opetus (kurssikoodi, lukukausi, lukuvuosi, tyyppi, kurssi_nro, ryhma_nro) VALUES ('581260-4', 'K', 2005, 'A', 1, 2);
INSERT INTO opetustehtavan_hoito (kurssikoodi, lukukausi, lukuvuosi, tyyppi, kurssi_nro, ryhma_nro, htunnus, opetustehtava) VALUES ('581260-4', 'K', 2005, 'A', 1, 1, 'OHJAAJA_A', 'OH');
INSERT INTO opetustehtavan_hoito (kurssikoodi, lukukausi, lukuvuosi, tyyppi, kurssi_nro, ryhma_nro, htunnus, opetustehtava) VALUES ('581260-4', 'K', 2005, 'A', 1, 2, 'OHJAAJA_O', 'OH');

INSERT INTO suoritukset (tunnus, kurssikoodi, arvosana, hyvaksymis_pvm) VALUES ('aaalto', '581259-4', '3', DATE '2004-12-20');

INSERT INTO ilmokysymys VALUES ('581260-4', 1, 'Ohjelmointikieli', 'Kieli', 'radio', 'Java,C', 'I');
INSERT INTO ilmovastaus VALUES ('581260-4', 1, '0101010001', '1', 2005, 'K');
INSERT INTO ilmovastaus VALUES ('581260-4', 1, '0101010002', '1', 2005, 'K');
INSERT INTO ilmovastaus VALUES ('581260-4', 1, '0101010003', '2', 2005, 'K');
