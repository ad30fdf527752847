/*
 * Converts between country names, two-letter codes and three-letter codes using two built-in
 * tables held as delimited text. The constructor fills the shared static strings iso and ioc. Each
 * static method picks one of them by its iso_ioc argument, splits it into entries on "~" and each
 * entry into fields on ";", then scans for the first entry whose chosen column equals the given
 * code. A lookup that finds nothing returns an empty string, not null. The tables are filled only
 * by the constructor, so a Countries object must be created before any static method is called.
 */
package com.calrilia.navigation;

/**
 * All state is in static fields, so every instance shares one pair of tables, and creating more
 * instances just reassigns the same text.
 */
public class Countries
{
    /**
     * Each table is one string of entries in the form NAME;two-letter code;three-letter code,
     * joined by "~". The last entry has no trailing "~", so splitting yields no empty final entry.
     * Until the constructor runs, these fields are null and any lookup throws NullPointerException
     * at split.
     */
    static private String iso, ioc, codes;

    /**
     * Needs no arguments and only assigns the two static tables; it must run once before the
     * static lookups are used.
     */
    public Countries()
    {
    // Names are upper case and may contain spaces, commas, parentheses, hyphens and accented
    // letters, but never ";" or "~", since those split the text. Lookups return the first entry
    // that matches, so the order of entries decides which one wins when a code appears more than
    // once.
    iso = "" +
    "AFGHANISTAN;AF;AFG~" +
       "ÅLAND ISLANDS;AX;ALA~" +
       "ALBANIA;AL;ALB~" +
       "ALGERIA;DZ;DZA~" +
       "AMERICAN SAMOA;AS;ASM~" +
       "ANDORRA;AD;AND~" +
       "ANGOLA;AO;AGO~" +
       "ANGUILLA;AI;AIA~" +
       "ANTARCTICA;AQ;ATA~" +
       "ANTIGUA AND BARBUDA;AG;ATG~" +

       "ARGENTINA;AR;ARG~" +
       "ARMENIA;AM;ARM~" +
       "ARUBA;AW;ABW~" +
       "AUSTRALIA;AU;AUS~" +
       "AUSTRIA;AT;AUT~" +

       "AZERBAIJAN;AZ;AZE~" +
       "BAHAMAS;BS;BHS~" +
       "BAHRAIN;BH;BHR~" +
       "BANGLADESH;BD;BGD~" +
       "BARBADOS;BB;BRB~" +
       "BELARUS;BY;BLR~" +
       "BELGIUM;BE;BEL~" +
       "BELIZE;BZ;BLZ~" +
       "BENIN;BJ;BEN~" +
       "BERMUDA;BM;BMU~" +
       "BHUTAN;BT;BTN~" +
       "BOLIVIA;BO;BOL~" +

       "BOSNIA AND HERZEGOVINA;BA;BIH~" +
       "BOTSWANA;BW;BWA~" +
       "BOUVET ISLAND;BV;BVT~" +
       "BRAZIL;BR;BRA~" +
       "BRITISH I O T;IO;IOT~" +
       "BRUNEI;BN;BRN~" +
       "BULGARIA;BG;BGR~" +
       "BURKINA FASO;BF;BFA~" +
       "BURUNDI;BI;BDI~" +
       "CAMBODIA;KH;KHM~" +
       "CAMEROON;CM;CMR~" +

       "CANADA;CA;CAN~" +
       "SERBIA AND MONTENEGRO;CS;SCG~" +

       "CAPE VERDE;CV;CPV~" +
       "CAYMAN ISLANDS;KY;CYM~" +
       "CENTRAL AFRICAN REPUBLIC;CF;CAF~" +
       "CHAD;TD;TCD~" +
       "CHILE;CL;CHL~" +
       "CHINA;CN;CHN~" +
       "CHRISTMAS ISLAND;CX;CXR~" +
       "COCOS (KEELING) ISLANDS;CC;CCK~" +
       "COLOMBIA;CO;COL~" +
       "COMOROS;KM;COM~" +

       "CONGO, D R;CD;COD~" +
       "CONGO, Republic;CG;COG~" +

       "COOK ISLANDS;CK;COK~" +
       "COSTA RICA;CR;CRI~" +
       "CÔTE D'IVOIRE;CI;CIV~" +
       "CROATIA;HR;HRV~" +
       "CUBA;CU;CUB~" +
       "CURAÇAO;CW;CUW~" +
       "CYPRUS;CY;CYP~" +
       "CZECH REPUBLIC;CZ;CZE~" +
       "DENMARK;DK;DNK~" +
       "DJIBOUTI;DJ;DJI~" +
       "DOMINICA;DM;DMA~" +

       "DOMINICAN REPUBLIC;DO;DOM~" +
       "ECUADOR;EC;ECU~" +
       "EGYPT;EG;EGY~" +
       "EL SALVADOR;SV;SLV~" +

       "EQUATORIAL GUINEA;GQ;GNQ~" +
       "ERITREA;ER;ERI~" +
       "ESTONIA;EE;EST~" +
       "ETHIOPIA;ET;ETH~" +
       "FALKLAND ISLANDS (MALVINAS);FK;FLK~" +
       "FAROE ISLANDS;FO;FRO~" +
       "FIJI;FJ;FJI~" +
       "FINLAND;FI;FIN~" +
       "FRANCE;FR;FRA~" +
       "FRENCH GUIANA;GF;GUF~" +

       "FRENCH POLYNESIA;PF;PYF~" +
       "FRENCH SOUTHERN TERRITORIES;TF;ATF~" +

       "GABON;GA;GAB~" +
       "GAMBIA;GM;GMB~" +
       "GEORGIA;GE;GEO~" +
       "GERMANY;DE;DEU~" +
       "GHANA;GH;GHA~" +
       "GIBRALTAR;GI;GIB~" +
       "GREECE;GR;GRC~" +
       "GREENLAND;GL;GRL~" +
       "GRENADA;GD;GRD~" +
       "GUADELOUPE;GP;GLP~" +
       "GUAM;GU;GUM~" +
       "GUATEMALA;GT;GTM~" +
       "GUINEA;GN;GIN~" +

       "GUINEA-BISSAU;GW;GNB~" +
       "GUYANA;GY;GUY~" +
       "HAITI;HT;HTI~" +

       "HEARD ISLAND AND MCDONALD ISLANDS;HM;HMD~" +
       "HOLY SEE;VA;VAT~" +
       "HONDURAS;HN;HND~" +
       "HONG KONG;HK;HKG~" +
       "HUNGARY;HU;HUN~" +
       "ICELAND;IS;ISL~" +
       "INDIA;IN;IND~" +
       "INDONESIA;ID;IDN~" +
       "IRAN;IR;IRN~" +
       "IRAQ;IQ;IRQ~" +
       "IRELAND;IE;IRL~" +
       "ISRAEL;IL;ISR~" +
       "ITALY;IT;ITA~" +
       "JAMAICA;JM;JAM~" +
       "JAPAN;JP;JPN~" +
       "JORDAN;JO;JOR~" +
       "KAZAKHSTAN;KZ;KAZ~" +
       "KENYA;KE;KEN~" +
       "KIRIBATI;KI;KIR~" +
       "KOREA, D P R;KP;PRK~" +
       "KOREA, REPUBLIC;KR;KOR~" +
       "KUWAIT;KW;KWT~" +
       "KYRGYZSTAN;KG;KGZ~" +

       "LAO P D R;LA;LAO~" +
       "LATVIA;LV;LVA~" +
       "LEBANON;LB;LBN~" +
       "LESOTHO;LS;LSO~" +
       "LIBERIA;LR;LBR~" +
       "LIBYA;LY;LBY~" +
       "LIECHTENSTEIN;LI;LIE~" +
       "LITHUANIA;LT;LTU~" +
       "LUXEMBOURG;LU;LUX~" +
       "MACAO;MO;MAC~" +
       "MACEDONIA, REPUBLIC OF;MK;MKD~" +
       "MADAGASCAR;MG;MDG~" +
       "MALAWI;MW;MWI~" +

       "MALAYSIA;MY;MYS~" +
       "MALDIVES;MV;MDV~" +

       "MALI;ML;MLI~" +
       "MALTA;MT;MLT~" +
       "MARSHALL ISLANDS;MH;MHL~" +
       "MARTINIQUE;MQ;MTQ~" +
       "MAURITANIA;MR;MRT~" +
       "MAURITIUS;MU;MUS~" +
       "MAYOTTE;YT;MYT~" +
       "MEXICO;MX;MEX~" +
       "MICRONESIA;FM;FSM~" +
       "MOLDOVA;MD;MDA~" +
       "MONACO;MC;MCO~" +
       "MONGOLIA;MN;MNG~" +
       
       "MONTSERRAT;MS;MSR~" +
       "MOROCCO;MA;MAR~" +
       "MOZAMBIQUE;MZ;MOZ~" +
       "MYANMAR;MM;MMR~" +
       "NAMIBIA;NA;NAM~" +
       "NAURU;NR;NRU~" +
       "NEPAL;NP;NPL~" +
       "NETHERLANDS;NL;NLD~" +
       "NEW CALEDONIA;NC;NCL~" +
       "NEW ZEALAND;NZ;NZL~" +
       "NICARAGUA;NI;NIC~" +

       "NIGER;NE;NER~" +
       "NIGERIA;NG;NGA~" +
       "NIUE;NU;NIU~" +
       "NORFOLK ISLAND;NF;NFK~" +

       "NORTHERN MARIANA ISLANDS;MP;MNP~" +
       "NORWAY;NO;NOR~" +
       "OMAN;OM;OMN~" +
       "PAKISTAN;PK;PAK~" +
       "PALAU;PW;PLW~" +
       "PALESTINE;PS;PSE~" +
       "PANAMA;PA;PAN~" +
       "PAPUA NEW GUINEA;PG;PNG~" +
       "PARAGUAY;PY;PRY~" +
       "PERU;PE;PER~" +
       "PHILIPPINES;PH;PHL~" +
       "PITCAIRN;PN;PCN~" +
       "POLAND;PL;POL~" +
       "PORTUGAL;PT;PRT~" +
       "PUERTO RICO;PR;PRI~" +

       "QATAR;QA;QAT~" +
       "RÉUNION;RE;REU~" +
       "ROMANIA;RO;ROU~" +
       "RUSSIAN FEDERATION;RU;RUS~" +
       "RWANDA;RW;RWA~" +
       "SAINT HELENA;SH;SHN~" +
       "SAINT KITTS AND NEVIS;KN;KNA~" +
       "SAINT LUCIA;LC;LCA~" +

       "SAINT PIERRE AND MIQUELON;PM;SPM~" +
       "SAINT VINCENT AND THE GRENADINES;VC;VCT~" +
       "SAMOA;WS;WSM~" +
       "SAN MARINO;SM;SMR~" +
       "SAO TOME AND PRINCIPE;ST;STP~" +
       "SAUDI ARABIA;SA;SAU~" +
       "SENEGAL;SN;SEN~" +
       "SEYCHELLES;SC;SYC~" +
       "SIERRA LEONE;SL;SLE~" +
       "SINGAPORE;SG;SGP~" +

       "SLOVAKIA;SK;SVK~" +
       "SLOVENIA;SI;SVN~" +
       "SOLOMON ISLANDS;SB;SLB~" +
       "SOMALIA;SO;SOM~" +
       "SOUTH AFRICA;ZA;ZAF~" +
       "SOUTH GEORGIA;GS;SGS~" +
       "SPAIN;ES;ESP~" +
       "SRI LANKA;LK;LKA~" +
       "SUDAN;SD;SDN~" +
       "SURINAME;SR;SUR~" +

       "SVALBARD AND JAN MAYEN;SJ;SJM~" +
       "SWAZILAND;SZ;SWZ~" +
       "SWEDEN;SE;SWE~" +
       "SWITZERLAND;CH;CHE~" +
       "SYRIAN ARAB REPUBLIC;SY;SYR~" +
       "TAIWAN;TW;TWN~" +
       "TAJIKISTAN;TJ;TJK~" +
       "TANZANIA;TZ;TZA~" +
       "THAILAND;TH;THA~" +
       "TIMOR-LESTE;TL;TLS~" +
       "TOGO;TG;TGO~" +

       "TOKELAU;TK;TKL~" +
       "TONGA;TO;TON~" +
       "TRINIDAD AND TOBAGO;TT;TTO~" +
       "TUNISIA;TN;TUN~" +
       "TURKEY;TR;TUR~" +
       "TURKMENISTAN;TM;TKM~" +
       "TURKS AND CAICOS ISLANDS;TC;TCA~" +
       "TUVALU;TV;TUV~" +
       "UGANDA;UG;UGA~" +
       "UKRAINE;UA;UKR~" +
       "UNITED ARAB EMIRATES;AE;ARE~" +

       "UNITED ARAB EMIRATES;AE;ARE~" +
       "UNITED KINGDOM;GB;GBR~" +

       "UNITED STATES;US;USA~" +
       "UNITED STATES MINOR OUTLYING ISLANDS;UM;UMI~" +

       "URUGUAY;UY;URY~" +

       "URUGUAY;UY;URA~" +

       "UZBEKISTAN;UZ;UZB~" +
       "VANUATU;VU;VUT~" +
       "VENEZUELA;VE;VEN~" +
       "VIET NAM;VN;VNM~" +

       "VIRGIN ISLANDS, BRITISH;VG;VGB~" +
       "VIRGIN ISLANDS, US;VI;VIR~" +
       "WALLIS AND FUTUNA;WF;WLF~" +
       "WESTERN SAHARA;EH;ESH~" +
       "YEMEN;YE;YEM~" +
       "ZAMBIA;ZM;ZMB~" +
       "ZIMBABWE;ZW;ZWE";

    // Most entries share their names and two-letter codes with iso, but several three-letter codes
    // differ, e.g. GERMANY is DEU in iso but GER here, and SWITZERLAND is CHE there but SUI here.
    // A three-letter lookup must therefore use the same table the code came from. Some names
    // differ too, such as "VIRGIN ISLANDS, US" against "VIRGIN ISLANDS, U S".
    ioc = "" +
    "AFGHANISTAN;AF;AFG~" +
       "ÅLAND ISLANDS;AX;ALA~" +
       "ALBANIA;AL;ALB~" +
       "ALGERIA;DZ;DZA~" +
       "AMERICAN SAMOA;AS;ASM~" +
       "ANDORRA;AD;AND~" +
       "ANGOLA;AO;AGO~" +
       "ANGUILLA;AI;AIA~" +
       "ANTARCTICA;AQ;ATA~" +
       "ANTIGUA AND BARBUDA;AG;ANT~" +

       "ARGENTINA;AR;ARG~" +
       "ARMENIA;AM;ARM~" +
       "ARUBA;AW;ARU~" +
       "AUSTRALIA;AU;AUS~" +
       "AUSTRIA;AT;AUT~" +

       "AZERBAIJAN;AZ;AZE~" +
       "BAHAMAS;BS;BHS~" +
       "BAHRAIN;BH;BRN~" +
       "BANGLADESH;BD;BGD~" +
       "BARBADOS;BB;BAR~" +
       "BELARUS;BY;BLR~" +
       "BELGIUM;BE;BEL~" +
       "BELIZE;BZ;BIZ~" +
       "BENIN;BJ;BEN~" +
       "BERMUDA;BM;BMU~" +
       "BHUTAN;BT;BTN~" +
       "BOLIVIA;BO;BOL~" +

       "BOSNIA AND HERZEGOVINA;BA;BIH~" +
       "BOTSWANA;BW;BWA~" +
       "BOUVET ISLAND;BV;BVT~" +
       "BRAZIL;BR;BRA~" +
       "BRITISH I O T;IO;IOT~" +
       "BRUNEI;BN;BRU~" +
       "BULGARIA;BG;BGR~" +
       "BURKINA FASO;BF;BUR~" +
       "BURUNDI;BI;BDI~" +
       "CAMBODIA;KH;KHM~" +
       "CAMEROON;CM;CMR~" +

       "CANADA;CA;CAN~" +
       "SERBIA AND MONTENEGRO;CS;SCG~" +

       "CAPE VERDE;CV;CPV~" +
       "CAYMAN ISLANDS;KY;CYM~" +
       "CENTRAL AFRICAN REPUBLIC;CF;CAF~" +
       "CHAD;TD;TCD~" +
       "CHILE;CL;CHL~" +
       "CHINA;CN;CHN~" +
       "CHRISTMAS ISLAND;CX;CXR~" +
       "COCOS (KEELING) ISLANDS;CC;CCK~" +
       "COLOMBIA;CO;COL~" +
       "COMOROS;KM;COM~" +

       "CONGO, D R;CD;COD~" +
       "CONGO, Republic;CG;COG~" +

       "COOK ISLANDS;CK;COK~" +
       "COSTA RICA;CR;CRI~" +
       "CÔTE D'IVOIRE;CI;CIV~" +
       "CROATIA;HR;CRO~" +
       "CUBA;CU;CUB~" +
       "CURAÇAO;CW;CUW~" +
       "CYPRUS;CY;CYP~" +
       "CZECH REPUBLIC;CZ;CZE~" +
       "DENMARK;DK;DNK~" +
       "DJIBOUTI;DJ;DJI~" +
       "DOMINICA;DM;DMA~" +

       "DOMINICAN REPUBLIC;DO;DOM~" +
       "ECUADOR;EC;ECU~" +
       "EGYPT;EG;EGY~" +
       "EL SALVADOR;SV;ESA~" +

       "EQUATORIAL GUINEA;GQ;GEQ~" +
       "ERITREA;ER;ERI~" +
       "ESTONIA;EE;EST~" +
       "ETHIOPIA;ET;ETH~" +
       "FALKLAND ISLANDS (MALVINAS);FK;FLK~" +
       "FAROE ISLANDS;FO;FRO~" +
       "FIJI;FJ;FJI~" +
       "FINLAND;FI;FIN~" +
       "FRANCE;FR;FRA~" +
       "FRENCH GUIANA;GF;GUF~" +

       "FRENCH POLYNESIA;PF;PYF~" +
       "FRENCH SOUTHERN TERRITORIES;TF;ATF~" +

       "GABON;GA;GAB~" +
       "GAMBIA;GM;GMB~" +
       "GEORGIA;GE;GEO~" +
       "GERMANY;DE;GER~" +
       "GHANA;GH;GHA~" +
       "GIBRALTAR;GI;GIB~" +
       "GREECE;GR;GRC~" +
       "GREENLAND;GL;GRL~" +
       "GRENADA;GD;GRD~" +
       "GUADELOUPE;GP;GLP~" +
       "GUAM;GU;GUM~" +
       "GUATEMALA;GT;GTM~" +
       "GUINEA;GN;GIN~" +

       "GUINEA-BISSAU;GW;GBS~" +
       "GUYANA;GY;GUY~" +
       "HAITI;HT;HTI~" +

       "HEARD ISLAND AND MCDONALD ISLANDS;HM;HMD~" +
       "HOLY SEE;VA;VAT~" +
       "HONDURAS;HN;HND~" +
       "HONG KONG;HK;HKG~" +
       "HUNGARY;HU;HUN~" +
       "ICELAND;IS;ISL~" +
       "INDIA;IN;IND~" +
       "INDONESIA;ID;INO~" +
       "IRAN;IR;IRI~" +
       "IRAQ;IQ;IRQ~" +
       "IRELAND;IE;IRL~" +
       "ISRAEL;IL;ISR~" +
       "ITALY;IT;ITA~" +
       "JAMAICA;JM;JAM~" +
       "JAPAN;JP;JPN~" +
       "JORDAN;JO;JOR~" +
       "KAZAKHSTAN;KZ;KAZ~" +
       "KENYA;KE;KEN~" +
       "KIRIBATI;KI;KIR~" +
       "KOREA, D P R;KP;PRK~" +
       "KOREA, REPUBLIC;KR;KOR~" +
       "KUWAIT;KW;KWT~" +
       "KYRGYZSTAN;KG;KGZ~" +

       "LAO P D R;LA;LAO~" +
       "LATVIA;LV;LAT~" +
       "LEBANON;LB;LBN~" +
       "LESOTHO;LS;LSO~" +
       "LIBERIA;LR;LBR~" +
       "LIBYA;LY;LBA~" +
       "LIECHTENSTEIN;LI;LIE~" +
       "LITHUANIA;LT;LTU~" +
       "LUXEMBOURG;LU;LUX~" +
       "MACAO;MO;MAC~" +
       "MACEDONIA, REPUBLIC OF;MK;MKD~" +
       "MADAGASCAR;MG;MDG~" +
       "MALAWI;MW;MAW~" +

       "MALAYSIA;MY;MYS~" +
       "MALDIVES;MV;MDV~" +

       "MALI;ML;MLI~" +
       "MALTA;MT;MLT~" +
       "MARSHALL ISLANDS;MH;MHL~" +
       "MARTINIQUE;MQ;MTQ~" +
       "MAURITANIA;MR;MRT~" +
       "MAURITIUS;MU;MUS~" +
       "MAYOTTE;YT;MYT~" +
       "MEXICO;MX;MEX~" +
       "MICRONESIA;FM;FSM~" +
       "MOLDOVA;MD;MDA~" +
       "MONACO;MC;MCO~" +
       "MONGOLIA;MN;MGL~" +

       "MONTSERRAT;MS;MSR~" +
       "MOROCCO;MA;MAR~" +
       "MOZAMBIQUE;MZ;MOZ~" +
       "MYANMAR;MM;MMR~" +
       "NAMIBIA;NA;NAM~" +
       "NAURU;NR;NRU~" +
       "NEPAL;NP;NEP~" +
       "NETHERLANDS;NL;NED~" +
       "NEW CALEDONIA;NC;NCL~" +
       "NEW ZEALAND;NZ;NZL~" +
       "NICARAGUA;NI;NIC~" +

       "NIGER;NE;NER~" +
       "NIGERIA;NG;NGR~" +
       "NIUE;NU;NIU~" +
       "NORFOLK ISLAND;NF;NFK~" +

       "NORTHERN MARIANA ISLANDS;MP;MNP~" +
       "NORWAY;NO;NOR~" +
       "OMAN;OM;OMN~" +
       "PAKISTAN;PK;PAK~" +
       "PALAU;PW;PLW~" +
       "PALESTINE;PS;PLE~" +
       "PANAMA;PA;PAN~" +
       "PAPUA NEW GUINEA;PG;PNG~" +
       "PARAGUAY;PY;PRY~" +
       "PERU;PE;PER~" +
       "PHILIPPINES;PH;PHL~" +
       "PITCAIRN;PN;PCN~" +
       "POLAND;PL;POL~" +
       "PORTUGAL;PT;PRT~" +
       "PUERTO RICO;PR;PRI~" +

       "QATAR;QA;QAT~" +
       "RÉUNION;RE;REU~" +
       "ROMANIA;RO;ROU~" +
       "RUSSIAN FEDERATION;RU;RUS~" +
       "RWANDA;RW;RWA~" +
       "SAINT HELENA;SH;SHN~" +
       "SAINT KITTS AND NEVIS;KN;KNA~" +
       "SAINT LUCIA;LC;LCA~" +

       "SAINT PIERRE AND MIQUELON;PM;SPM~" +
       "SAINT VINCENT AND THE GRENADINES;VC;VCT~" +
       "SAMOA;WS;WSM~" +
       "SAN MARINO;SM;SMR~" +
       "SAO TOME AND PRINCIPE;ST;STP~" +
       "SAUDI ARABIA;SA;SAU~" +
       "SENEGAL;SN;SEN~" +
       "SEYCHELLES;SC;SYC~" +
       "SIERRA LEONE;SL;SLE~" +
       "SINGAPORE;SG;SGP~" +

       "SLOVAKIA;SK;SVK~" +
       "SLOVENIA;SI;SLO~" +
       "SOLOMON ISLANDS;SB;SLB~" +
       "SOMALIA;SO;SOM~" +
       "SOUTH AFRICA;ZA;RSA~" +
       "SOUTH GEORGIA;GS;SGS~" +
       "SPAIN;ES;ESP~" +
       "SRI LANKA;LK;LKA~" +
       "SUDAN;SD;SUD~" +
       "SURINAME;SR;SUR~" +

       "SVALBARD AND JAN MAYEN;SJ;SJM~" +
       "SWAZILAND;SZ;SWZ~" +
       "SWEDEN;SE;SWE~" +
       "SWITZERLAND;CH;SUI~" +
       "SYRIAN ARAB REPUBLIC;SY;SYR~" +
       "TAIWAN;TW;TPE~" +
       "TAJIKISTAN;TJ;TJK~" +
       "TANZANIA;TZ;TZA~" +
       "THAILAND;TH;THA~" +
       "TIMOR-LESTE;TL;TLS~" +
       "TOGO;TG;TGO~" +

       "TOKELAU;TK;TKL~" +
       "TONGA;TO;TON~" +
       "TRINIDAD AND TOBAGO;TT;TTO~" +
       "TUNISIA;TN;TUN~" +
       "TURKEY;TR;TUR~" +
       "TURKMENISTAN;TM;TKM~" +
       "TURKS AND CAICOS ISLANDS;TC;TCA~" +
       "TUVALU;TV;TUV~" +
       "UGANDA;UG;UGA~" +
       "UKRAINE;UA;UKR~" +
       "UNITED ARAB EMIRATES;AE;ARE~" +

       "UNITED KINGDOM;GB;GBR~" +
       "UNITED STATES;US;USA~" +

       "UNITED STATES MINOR OUTLYING ISLANDS;UM;UMI~" +
       "URUGUAY;UY;URY~" +

       "UZBEKISTAN;UZ;UZB~" +
       "VANUATU;VU;VUT~" +
       "VENEZUELA;VE;VEN~" +
       "VIET NAM;VN;VIE~" +

       "VIRGIN ISLANDS, BRITISH;VG;IVB~" +
       "VIRGIN ISLANDS, U S;VI;ISV~" +
       "WALLIS AND FUTUNA;WF;WLF~" +
       "WESTERN SAHARA;EH;ESH~" +
       "YEMEN;YE;YEM~" +
       "ZAMBIA;ZM;ZMB~" +
       "ZIMBABWE;ZW;ZWE";
    }

 
// =====================================================================================================
    static public String getCountryFromCode2(String c, String iso_ioc)
{
    // The empty string is the not-found result, so callers should test for "" rather than null.
    String country = "";
    String list = iso;

    // Only the exact string "ioc" selects the ioc table. Any other value, including "iso", "IOC"
    // or a misspelling, falls back to iso, and a null iso_ioc throws NullPointerException.
    if (iso_ioc.equals("ioc")) list = ioc;

// Obtain the country string from the alpha2 code

    String[] info = list.split("~");
    // Nothing is cached: every call splits the whole table again, so each lookup costs time in
    // proportion to the number of entries.
    for (String line : info)
       {
       String[] aitem = line.split(";");
       // Matching is exact and case-sensitive, so "gb" finds nothing while "GB" finds UNITED
       // KINGDOM. A null code never matches, because equals(null) is false. The length check skips
       // any entry that does not have exactly three fields, and break keeps the first match.
       if ((aitem.length == 3) && (aitem[1].equals(c))) { country = aitem[0]; break; }
       }

   // For example, getCountryFromCode2("CH", "iso") returns "SWITZERLAND", and "XX" returns "".
   return(country);
}
// =====================================================================================================
    static public String getCountryFromCode3(String c, String iso_ioc)
{
    String country = "";
    String list = iso;

    if (iso_ioc.equals("ioc")) list = ioc;

// Obtain the country string from the alpha3 code

    String[] info = list.split("~");
    for (String line : info)
       {
       String[] aitem = line.split(";");
       // The third column is where the two tables differ most. getCountryFromCode3("SUI", "ioc")
       // returns "SWITZERLAND", while the same code with "iso" returns "", because iso lists CHE.
       if ((aitem.length == 3) && (aitem[2].equals(c))) { country = aitem[0]; break; }
       }

   // The name is returned in upper case, exactly as stored.
   return(country);
}
// =====================================================================================================
    static public String getCode2fromCode3(String c, String iso_ioc)
{
    String code = "";
    String list = iso;

    if (iso_ioc.equals("ioc")) list = ioc;

// Obtain the 2 letter code from the alpha3 code

    String[] info = list.split("~");
    for (String line : info)
       {
       String[] aitem = line.split(";");
       // This maps three-letter codes to the shared two-letter column. For example, "GER" with
       // "ioc" gives "DE", and "DEU" with "iso" also gives "DE", but "GER" with "iso" gives "".
       if ((aitem.length == 3) && (aitem[2].equals(c))) { code = aitem[1]; break; }
       }

   // An unknown code, or one taken from the other table, yields "".
   return(code);
}
// =====================================================================================================
    static public String getCode3fromCode2(String c, String iso_ioc)
{
    String code = "";
    String list = iso;

    if (iso_ioc.equals("ioc")) list = ioc;

// Obtain the 3 letter code from the alpha2 code

    String[] info = list.split("~");
    for (String line : info)
       {
       String[] aitem = line.split(";");
       // Most two-letter codes are the same in both tables, so here the table mainly chooses the
       // output style. "DE" gives "DEU" with "iso" and "GER" with "ioc".
       if ((aitem.length == 3) && (aitem[1].equals(c))) { code = aitem[2]; break; }
       }

   // Returns "" when no entry has that two-letter code.
   return(code);
}
// =====================================================================================================
    static public String getLCaseCountryFromCode3(String cc, String iso_ioc)
{
    String country = "";
    String lcc = "";
    String list = iso;

    if (iso_ioc.equals("ioc")) list = ioc;

    String[] info = list.split("~");
    for (String line : info)
       {
       String[] aitem = line.split(";");
       // This is the same first-match scan as getCountryFromCode3. Only the formatting below
       // differs.
       if ((aitem.length == 3) && (aitem[2].equals(cc))) { country = aitem[0]; break; }
       }

// Capitalise each word: first letter kept, rest lower case

    if ((!country.equals("")) && (country.indexOf(".") < 0))
       {
       // The guard above leaves lcc as "" both when no entry matched and when the stored name
       // contains a period, so either case returns an empty string. Words are split on single
       // spaces only, so hyphens and apostrophes do not start new capitalised words.
       String[] words = country.split(" ");
       for (int i=0; i < words.length; i++)
          {
          String c = words[i];
          // Each word keeps its first character as stored (upper case) and lowers the rest. For
          // example, "COCOS (KEELING) ISLANDS" becomes "Cocos (keeling) Islands", since the "(" is
          // the kept character. An empty word, from a doubled or leading space, would make
          // substring(0,1) throw StringIndexOutOfBoundsException.
          lcc += c.substring(0,1) + c.substring(1).toLowerCase() + " ";
          }
       // Removes the single space appended after the last word. lcc is non-empty here, because at
       // least one word of at least one character was added.
       lcc = lcc.substring(0,lcc.length()-1);
       }

    // For example, "GBR" with "iso" becomes UNITED KINGDOM and then "United Kingdom".
    return(lcc);
}
// =====================================================================================================
    static public String getLCaseCountryFromCode2(String cc, String iso_ioc)
{
    String country = "";
    String lcc = "";
    String list = iso;

    if (iso_ioc.equals("ioc")) list = ioc;

    String[] info = list.split("~");
    for (String line : info)
       {
       String[] aitem = line.split(";");
       // This is the same first-match scan as getCountryFromCode2, run on the two-letter column.
       if ((aitem.length == 3) && (aitem[1].equals(cc))) { country = aitem[0]; break; }
       }

// Capitalise each word: first letter kept, rest lower case

    if ((!country.equals("")) && (country.indexOf(".") < 0))
       {
       // Only spaces separate words, so "GW" gives "GUINEA-BISSAU", which becomes "Guinea-bissau",
       // and "CI" gives "Côte D'ivoire".
       String[] words = country.split(" ");
       for (int i=0; i < words.length; i++)
          {
          String c = words[i];
          // toLowerCase uses the default locale, so accented capitals such as Å in ÅLAND are
          // lowered too, giving "Åland Islands" for "AX".
          lcc += c.substring(0,1) + c.substring(1).toLowerCase() + " ";
          }
       // Strips the trailing space left by the loop, so "United States" has no space at the end.
       lcc = lcc.substring(0,lcc.length()-1);
       }

    // Returns "" for an unknown code, a null code, or a name containing a period.
    return(lcc);
}
// =====================================================================================================
static public void showList(String iso_ioc)
{
    // The table is chosen by the same rule as the lookups: only "ioc" selects ioc, anything else
    // selects iso.
    String list = iso;

    if (iso_ioc.equals("ioc")) list = ioc;

    String[] info = list.split("~");
    // Prints each raw entry as stored, e.g. "GERMANY;DE;GER" for ioc, one per line to standard
    // output in table order, with no formatting or filtering.
    for (String line : info) System.out.println(line);
}
}
