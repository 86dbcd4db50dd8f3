-- A few example rows for trying Rooma (the developer mains and the pages) on an empty database
-- created with rooma-schema.sql: three rooms, three persons with contracts, two reservations.
INSERT INTO projekti VALUES (1, 'Rooma', 'Vastuuhenkilö', TO_DATE('01.01.2004', 'DD.MM.YYYY'), TO_DATE('31.12.2030', 'DD.MM.YYYY'));
INSERT INTO henkilo VALUES ('AALTONENAAPO', 'Aapo', 'Aaltonen');
INSERT INTO henkilo VALUES ('BERGBEA', 'Bea', 'Berg');
INSERT INTO henkilo VALUES ('CARLSSONCECI', 'Cecilia', 'Carlsson');
INSERT INTO tyosopimusjakso VALUES ('AALTONENAAPO', 1, TO_DATE('01.08.2004', 'DD.MM.YYYY'), TO_DATE('31.12.2030', 'DD.MM.YYYY'), 'T', 'K', 'Tutkija', 38, 1);
INSERT INTO tyosopimusjakso VALUES ('BERGBEA', 2, TO_DATE('01.09.2004', 'DD.MM.YYYY'), TO_DATE('31.05.2005', 'DD.MM.YYYY'), 'T', 'S', 'Tuntiopettaja', 10, NULL);
INSERT INTO tyosopimusjakso VALUES ('CARLSSONCECI', 3, TO_DATE('01.01.2005', 'DD.MM.YYYY'), TO_DATE('31.12.2030', 'DD.MM.YYYY'), 'V', 'K', 'Assistentti', 38, NULL);
INSERT INTO rhuone VALUES (seq_rhuone_id.NEXTVAL, 'TKTLVALLILA', 'A214', 2, NULL, 14.5, 'A214', NULL);
INSERT INTO rhuone VALUES (seq_rhuone_id.NEXTVAL, 'TKTLVALLILA', 'B105', 1, NULL, 20, 'B105', NULL);
INSERT INTO rhuone VALUES (seq_rhuone_id.NEXTVAL, 'TKTLVALLILA', 'K012', -1, NULL, 9, 'K012', NULL);
INSERT INTO puhelinnumero VALUES (seq_puhnro_id.NEXTVAL, 'TKTLVALLILA', '09-191 51214', SYSDATE);
INSERT INTO tyopiste VALUES (seq_tpiste_id.NEXTVAL, (SELECT id FROM rhuone WHERE numero = 'A214'), (SELECT id FROM puhelinnumero WHERE puhelinnumero = '09-191 51214'), NULL, SYSDATE);
INSERT INTO tyopiste VALUES (seq_tpiste_id.NEXTVAL, (SELECT id FROM rhuone WHERE numero = 'A214'), NULL, NULL, SYSDATE);
INSERT INTO tyopiste VALUES (seq_tpiste_id.NEXTVAL, (SELECT id FROM rhuone WHERE numero = 'B105'), NULL, NULL, SYSDATE);
INSERT INTO tyopistevaraus VALUES (seq_tpiste_id.NEXTVAL, (SELECT MIN(id) FROM tyopiste WHERE rhuone_id = (SELECT id FROM rhuone WHERE numero = 'A214')),
  'AALTONENAAPO', TO_DATE('01.08.2004', 'DD.MM.YYYY'), TO_DATE('31.12.2030', 'DD.MM.YYYY'), 38, SYSDATE, NULL);
INSERT INTO tyopistevaraus VALUES (seq_tpiste_id.NEXTVAL, (SELECT id FROM tyopiste WHERE rhuone_id = (SELECT id FROM rhuone WHERE numero = 'B105')),
  'BERGBEA', TO_DATE('01.09.2004', 'DD.MM.YYYY'), TO_DATE('31.05.2005', 'DD.MM.YYYY'), 10, SYSDATE, NULL);
