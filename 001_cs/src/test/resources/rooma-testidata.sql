-- Small data for the logic tests, dated from today (SYSDATE): rooms A101 (workstations 111 with
-- phone 09-191 1 and 112), B202 (113) and C303 (none); Aapo on project 1 in 111, Bea part-time in 113,
-- Cecil's contract not yet placed, David placed for part of his contract in 112.
INSERT INTO projekti VALUES (1, 'Rooma', 'Vastaava', TRUNC(SYSDATE) - 100, TRUNC(SYSDATE) + 365);
INSERT INTO projekti VALUES (2, 'Vanha', 'Vastaava', TRUNC(SYSDATE) - 900, TRUNC(SYSDATE) - 400);
INSERT INTO henkilo VALUES ('AAPO', 'Aapo', 'Aaltonen');
INSERT INTO henkilo VALUES ('BEA', 'Bea', 'Berg');
INSERT INTO henkilo VALUES ('CECIL', 'Cecil', 'Carlsson');
INSERT INTO henkilo VALUES ('DAVID', 'David', 'Dahl');
INSERT INTO tyosopimusjakso VALUES ('AAPO', 1, TRUNC(SYSDATE) - 30, TRUNC(SYSDATE) + 300, 'T', 'K', 'Tutkija', 38, 1);
INSERT INTO tyosopimusjakso VALUES ('BEA', 2, TRUNC(SYSDATE) - 10, TRUNC(SYSDATE) + 100, 'T', 'S', 'Tuntiopettaja', 10, NULL);
INSERT INTO tyosopimusjakso VALUES ('CECIL', 3, TRUNC(SYSDATE) + 10, TRUNC(SYSDATE) + 200, 'T', 'K', 'Tutkija', 38, 1);
INSERT INTO tyosopimusjakso VALUES ('DAVID', 4, TRUNC(SYSDATE) - 5, TRUNC(SYSDATE) + 200, 'V', 'K', 'Assistentti', 38, NULL);
INSERT INTO rhuone VALUES (101, 'TKTLVALLILA', 'A101', 1, NULL, 12.5, 'A101', NULL);
INSERT INTO rhuone VALUES (102, 'TKTLVALLILA', 'B202', 2, NULL, 20, 'B202', NULL);
INSERT INTO rhuone VALUES (103, 'TKTLVALLILA', 'C303', 3, NULL, 9, 'C303', NULL);
INSERT INTO puhelinnumero VALUES (121, 'TKTLVALLILA', '09-191 1', SYSDATE);
INSERT INTO tyopiste VALUES (111, 101, 121, NULL, SYSDATE);
INSERT INTO tyopiste VALUES (112, 101, NULL, NULL, SYSDATE);
INSERT INTO tyopiste VALUES (113, 102, NULL, NULL, SYSDATE);
INSERT INTO tyopistevaraus VALUES (131, 111, 'AAPO', TRUNC(SYSDATE) - 30, TRUNC(SYSDATE) + 300, 38, SYSDATE, NULL);
INSERT INTO tyopistevaraus VALUES (132, 113, 'BEA', TRUNC(SYSDATE) - 10, TRUNC(SYSDATE) + 100, 10, SYSDATE, NULL);
INSERT INTO tyopistevaraus VALUES (133, 112, 'DAVID', TRUNC(SYSDATE) + 150, TRUNC(SYSDATE) + 160, 38, SYSDATE, NULL);
