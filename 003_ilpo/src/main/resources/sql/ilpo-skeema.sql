-- ilpo: the course database tables ("Ilmo") that db/Tietokantakyselija, db/Parseri and
-- test/Puukottaja use, in their plainest working form. Columns the program reads carry the
-- names its SQL uses; Puukottaja's INSERTs without column lists fix the count and order, and
-- columns no statement names are called sarakeNN after their position.
-- Dates are DATE columns; Puukottaja writes them as 'DD.MM.YYYY' strings.

CREATE TABLE opintojakso (
    kurssikoodi    VARCHAR(10) NOT NULL PRIMARY KEY,
    nimi_suomi     VARCHAR(100),
    nimi_ruotsi    VARCHAR(100),
    nimi_englanti  VARCHAR(100),
    opintoviikot   NUMERIC(4,1)
);

CREATE TABLE opiskelija (
    hetu              VARCHAR(11) NOT NULL PRIMARY KEY,
    opnro             VARCHAR(9),
    sukunimi          VARCHAR(50),
    etunimi           VARCHAR(50),
    sahkopostiosoite  VARCHAR(100),
    aloitusvuosi      INTEGER,
    paa_aine          VARCHAR(50)
);

-- A registration: voimassa 'K' valid, 'E' cancelled; ryhma_nro is the group written by Vie.
CREATE TABLE osallistuminen (
    hetu         VARCHAR(11) NOT NULL,
    kurssikoodi  VARCHAR(10) NOT NULL,
    lukukausi    CHAR(1) NOT NULL,
    lukuvuosi    INTEGER NOT NULL,
    tyyppi       CHAR(1),
    kurssi_nro   INTEGER NOT NULL,
    ryhma_nro    INTEGER,
    sarake08     VARCHAR(50),
    sarake09     VARCHAR(50),
    sarake10     VARCHAR(50),
    sarake11     VARCHAR(50),
    sarake12     VARCHAR(50),
    sarake13     VARCHAR(50),
    sarake14     VARCHAR(50),
    sarake15     INTEGER,
    sarake16     VARCHAR(100),
    sarake17     INTEGER,
    sarake18     INTEGER,
    sarake19     INTEGER,
    sarake20     VARCHAR(100),
    sarake21     INTEGER,
    sarake22     INTEGER,
    sarake23     VARCHAR(100),
    sarake24     INTEGER,
    sarake25     INTEGER,
    sarake26     VARCHAR(50),
    ilmo_pvm     DATE,
    voimassa     CHAR(1) NOT NULL,
    sarake29     VARCHAR(50),
    sarake30     VARCHAR(50),
    sarake31     VARCHAR(50),
    sarake32     VARCHAR(50),
    muutos_pvm   DATE,
    sarake34     VARCHAR(50),
    sarake35     INTEGER,
    sarake36     VARCHAR(50),
    sarake37     VARCHAR(50),
    sarake38     VARCHAR(50),
    sarake39     VARCHAR(50),
    sarake40     VARCHAR(50),
    sarake41     VARCHAR(50),
    PRIMARY KEY (hetu, kurssikoodi, lukukausi, lukuvuosi, kurssi_nro)
);

-- A teaching group of a course instance.
CREATE TABLE opetus (
    kurssikoodi  VARCHAR(10) NOT NULL,
    lukukausi    CHAR(1) NOT NULL,
    lukuvuosi    INTEGER NOT NULL,
    tyyppi       CHAR(1),
    kurssi_nro   INTEGER NOT NULL,
    ryhma_nro    INTEGER NOT NULL,
    sarake07     INTEGER,
    sarake08     CHAR(1),
    sarake09     VARCHAR(10),
    sarake10     VARCHAR(50),
    sarake11     VARCHAR(50),
    alku_pvm     DATE,
    loppu_pvm    DATE,
    sarake14     INTEGER,
    sarake15     VARCHAR(50),
    sarake16     VARCHAR(50)
);

-- Who holds which teaching task (opetustehtava.tyyppi) in a teaching group.
CREATE TABLE opetustehtavan_hoito (
    kurssikoodi    VARCHAR(10) NOT NULL,
    lukukausi      CHAR(1) NOT NULL,
    lukuvuosi      INTEGER NOT NULL,
    tyyppi         CHAR(1),
    kurssi_nro     INTEGER NOT NULL,
    ryhma_nro      INTEGER NOT NULL,
    htunnus        VARCHAR(20) NOT NULL,
    opetustehtava  VARCHAR(10) NOT NULL,
    alku_pvm       DATE,
    loppu_pvm      DATE,
    sarake11       INTEGER,
    sarake12       VARCHAR(50),
    sarake13       INTEGER,
    sarake14       NUMERIC(5,2),
    sarake15       CHAR(1)
);

CREATE TABLE henkilo (
    htunnus   VARCHAR(20) NOT NULL PRIMARY KEY,
    sukunimi  VARCHAR(50),
    etunimet  VARCHAR(50)
);

CREATE TABLE opetustehtava (
    tyyppi  VARCHAR(10) NOT NULL PRIMARY KEY,
    kuvaus  VARCHAR(50)
);

-- Completed courses by user ID.
CREATE TABLE suoritukset (
    tunnus          VARCHAR(20) NOT NULL,
    kurssikoodi     VARCHAR(10) NOT NULL,
    arvosana        VARCHAR(5),
    hyvaksymis_pvm  DATE,
    sarake05        NUMERIC(4,1),
    sarake06        INTEGER,
    sarake07        INTEGER
);

-- Registration questions; a radio question lists its options comma-separated, numbered 1..n.
-- Only questions with esitystila 'I' are read.
CREATE TABLE ilmokysymys (
    kurssikoodi    VARCHAR(10) NOT NULL,
    kysymys_nro    INTEGER NOT NULL,
    kysymys        VARCHAR(500),
    lyhenne        VARCHAR(50),
    kysymystyyppi  VARCHAR(10),
    vaihtoehdot    VARCHAR(500),
    esitystila     CHAR(1),
    PRIMARY KEY (kurssikoodi, kysymys_nro)
);

CREATE TABLE ilmovastaus (
    kurssikoodi  VARCHAR(10) NOT NULL,
    kysymys_nro  INTEGER NOT NULL,
    hetu         VARCHAR(11) NOT NULL,
    vastaus      VARCHAR(1000),
    lukuvuosi    INTEGER NOT NULL,
    lukukausi    CHAR(1) NOT NULL
);

-- User ID by student number.
CREATE TABLE desm_henkilo (
    tunnus         VARCHAR(20) NOT NULL PRIMARY KEY,
    opiskelijanro  VARCHAR(9)
);
