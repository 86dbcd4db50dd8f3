-- Rooma's database: the tables, sequences and the function pkg_henkilo.generoi_htunnus that the
-- code's SQL uses, in their plainest form. Run it into the Oracle stand-in's database (see README):
--   mvn -q -pl stubs/oracle compile exec:java@schema -Dexec.args="tkta 001_cs/src/main/resources/rooma-schema.sql kayttaja kayttaja"

CREATE TABLE kerros (
  rakenn_tunnus  VARCHAR2(20) NOT NULL,
  numero         NUMBER(3)    NOT NULL,
  PRIMARY KEY (rakenn_tunnus, numero)
);

CREATE TABLE rhuone (
  id             NUMBER(10)   PRIMARY KEY,
  rakenn_tunnus  VARCHAR2(20),
  numero         VARCHAR2(20) NOT NULL,
  kerros_numero  NUMBER(3),
  huone_nro      NUMBER(10),
  pinta_ala      NUMBER(8,2),
  nimi           VARCHAR2(100),
  kuvaus         VARCHAR2(400),
  UNIQUE (rakenn_tunnus, numero)
);

CREATE TABLE puhelinnumero (
  id             NUMBER(10)   PRIMARY KEY,
  rakenn_tunnus  VARCHAR2(20),
  puhelinnumero  VARCHAR2(40),
  lisayspvm      DATE,
  UNIQUE (rakenn_tunnus, puhelinnumero)
);

CREATE TABLE tyopiste (
  id             NUMBER(10)   PRIMARY KEY,
  rhuone_id      NUMBER(10)   REFERENCES rhuone (id),
  puhnro_id      NUMBER(10)   REFERENCES puhelinnumero (id),
  status         VARCHAR2(20),
  lisayspvm      DATE
);

CREATE TABLE henkilo (
  htunnus        VARCHAR2(12) PRIMARY KEY,
  etunimet       VARCHAR2(100),
  sukunimi       VARCHAR2(100)
);

CREATE TABLE projekti (
  koodi          NUMBER(10)   PRIMARY KEY,
  nimi           VARCHAR2(200),
  vastuuhenkilo  VARCHAR2(100),
  alkupvm        DATE,
  loppupvm       DATE
);

CREATE TABLE tyosopimusjakso (
  henklo_htunnus    VARCHAR2(12) NOT NULL REFERENCES henkilo (htunnus),
  sopimusnumero     NUMBER(10),
  alkupvm_sopimus   DATE         NOT NULL,
  loppupvm_sopimus  DATE         NOT NULL,
  virka_tyosuhde    CHAR(1),
  sopimustyyppi     CHAR(1),
  nimike            VARCHAR2(100),
  tunnit            NUMBER(4),
  prjkti_koodi      NUMBER(10)   REFERENCES projekti (koodi)
);

CREATE TABLE tyopistevaraus (
  id             NUMBER(10)   PRIMARY KEY,
  tpiste_id      NUMBER(10)   NOT NULL REFERENCES tyopiste (id),
  henklo_htunnus VARCHAR2(12) REFERENCES henkilo (htunnus),
  alkupvm        DATE,
  loppupvm       DATE,
  viikkotunnit   NUMBER(4),
  lisayspvm      DATE,
  selite         VARCHAR2(400)
);

CREATE SEQUENCE seq_rhuone_id;
CREATE SEQUENCE seq_tpiste_id;
CREATE SEQUENCE seq_puhnro_id;

-- pkg_henkilo.generoi_htunnus(etunimi, sukunimi, merkkeja): a person id of at most merkkeja
-- characters, made of the surname's and first names' letters in upper case, with a running number
-- at the end when that id is already taken. (The stand-in's database is H2, so the package function
-- is an H2 function alias in schema pkg_henkilo.)
CREATE SCHEMA pkg_henkilo;
CREATE ALIAS pkg_henkilo.generoi_htunnus AS $$
import java.sql.*;
@CODE
String generoiHtunnus(Connection c, String etunimi, String sukunimi, int merkkeja) throws SQLException {
    String nimi = ((sukunimi == null ? "" : sukunimi) + (etunimi == null ? "" : etunimi)).toUpperCase().replaceAll("[^\\p{L}]", "");
    String htunnus = nimi.substring(0, Math.min(nimi.length(), merkkeja));
    try (PreparedStatement s = c.prepareStatement("SELECT COUNT(*) FROM henkilo WHERE htunnus = ?")) {
        for (int n = 1; ; n++) {
            s.setString(1, htunnus);
            try (ResultSet r = s.executeQuery()) {
                r.next();
                if (r.getInt(1) == 0) return htunnus;
            }
            String luku = String.valueOf(n);
            htunnus = nimi.substring(0, Math.min(nimi.length(), merkkeja - luku.length())) + luku;
        }
    }
}
$$;
