-- Test data for the room-list and contract-list pages (on top of rooma-schema.sql).
INSERT INTO kerros (rakenn_tunnus, numero) VALUES ('TKTLVALLILA', 2);
INSERT INTO rhuone (id, rakenn_tunnus, numero, kerros_numero, pinta_ala, nimi) VALUES (1, 'TKTLVALLILA', 'A214', 2, 20, 'A214');
INSERT INTO rhuone (id, rakenn_tunnus, numero, kerros_numero, pinta_ala, nimi) VALUES (2, 'TKTLVALLILA', 'A215', 2, 15, 'A215');
INSERT INTO puhelinnumero (id, rakenn_tunnus, puhelinnumero, lisayspvm) VALUES (1, 'TKTLVALLILA', '09-191 1234', DATE '2004-01-01');
INSERT INTO tyopiste (id, rhuone_id, puhnro_id, lisayspvm) VALUES (101, 1, 1, DATE '2004-01-01');
INSERT INTO tyopiste (id, rhuone_id, lisayspvm) VALUES (102, 1, DATE '2004-01-01');
INSERT INTO tyopiste (id, rhuone_id, lisayspvm) VALUES (103, 2, DATE '2004-01-01');
INSERT INTO henkilo (htunnus, etunimet, sukunimi) VALUES ('MEIKALMA0001', 'Matti', 'Meikäläinen');
INSERT INTO henkilo (htunnus, etunimet, sukunimi) VALUES ('VIRTANLI0001', 'Liisa', 'Virtanen');
INSERT INTO henkilo (htunnus, etunimet, sukunimi) VALUES ('SIVUNPE00001', 'Pekka', 'Sivunen');
INSERT INTO projekti (koodi, nimi, vastuuhenkilo, alkupvm, loppupvm) VALUES (1, 'Rooma', 'Prof. Pää', DATE '2020-01-01', DATE '2099-12-31');
INSERT INTO projekti (koodi, nimi, vastuuhenkilo, alkupvm, loppupvm) VALUES (2, 'Kali', 'Prof. Pää', DATE '2021-01-01', DATE '2099-12-31');
INSERT INTO tyosopimusjakso (henklo_htunnus, sopimusnumero, alkupvm_sopimus, loppupvm_sopimus, virka_tyosuhde, sopimustyyppi, nimike, tunnit, prjkti_koodi)
  VALUES ('MEIKALMA0001', 1001, DATE '2030-01-01', DATE '2030-12-31', 'T', 'K', 'tutkija', 40, 1);
INSERT INTO tyosopimusjakso (henklo_htunnus, sopimusnumero, alkupvm_sopimus, loppupvm_sopimus, virka_tyosuhde, sopimustyyppi, nimike, tunnit, prjkti_koodi)
  VALUES ('MEIKALMA0001', 1002, DATE '2030-01-01', DATE '2030-12-31', 'T', 'K', 'tutkija', 40, 2);
INSERT INTO tyosopimusjakso (henklo_htunnus, sopimusnumero, alkupvm_sopimus, loppupvm_sopimus, virka_tyosuhde, sopimustyyppi, nimike, tunnit, prjkti_koodi)
  VALUES ('VIRTANLI0001', 1003, DATE '2030-02-01', DATE '2030-06-30', 'V', 'K', 'assistentti', 40, NULL);
INSERT INTO tyosopimusjakso (henklo_htunnus, sopimusnumero, alkupvm_sopimus, loppupvm_sopimus, virka_tyosuhde, sopimustyyppi, nimike, tunnit, prjkti_koodi)
  VALUES ('SIVUNPE00001', 1004, DATE '2030-03-01', DATE '2030-05-31', 'T', 'S', 'tuntiopettaja', 10, NULL);
INSERT INTO tyopistevaraus (id, tpiste_id, henklo_htunnus, alkupvm, loppupvm, viikkotunnit, lisayspvm)
  VALUES (501, 101, 'MEIKALMA0001', DATE '2030-01-01', DATE '2030-12-31', 40, DATE '2004-01-01');
INSERT INTO tyopistevaraus (id, tpiste_id, henklo_htunnus, alkupvm, loppupvm, viikkotunnit, lisayspvm)
  VALUES (502, 103, 'SIVUNPE00001', DATE '2030-03-01', DATE '2030-05-31', 10, DATE '2004-01-01');
