/*
 * Maps a racecourse-and-distance key to a standard race time in whole seconds, and derives
 * going-adjusted times from it in seconds and milliseconds. The constructor concatenates one long
 * comma-separated table of key~seconds entries and splits it into the shared static array, which
 * the static initializer fills once when the class loads so the static methods work without an
 * instance. getStandardTime first tries the whole race name as a key and, if that misses, tries
 * only the second space-separated token, so the distance-only entries at the end of the table act
 * as defaults. The going-adjusted and millisecond methods all go through getStandardTime, which
 * relies on the linear getTime scan that returns the first matching entry.
 */
package com.calrilia.jsonshared;

/**
 * A container for standard times data for each course and distance
 * combination
 */
public class StandardTimes { 
    
    // Course/distance/hurdles/chases key pairs, split into a String array
    private static String [] stArray;
    static { new StandardTimes(); }
    
    /**
     * Builds the whole table again on every call and assigns the result to the static array, so
     * the class keeps no per-instance state. Each entry has the form key~seconds. A key is a
     * course name, a single space and a distance in miles (m) and furlongs (f), optionally
     * followed with no space by NHF, INHF, Hrd or Chs. Lookups compare keys exactly, including
     * case and spacing, so a key only matches text that is written the same way.
     */
    public StandardTimes () {
        // Every chunk ends with a comma so the next appended chunk starts a new entry; a chunk
        // without that trailing comma would fuse its last entry with the next one into a single
        // key that never matches. Example: "Aintree 2mHrd~233" yields key "Aintree 2mHrd" and 233
        // seconds, so getStandardTime("Aintree 2mHrd") returns 233.
        String stStr = "Aintree 2m1fNHF~231,Aintree 2mNHF~231,Aintree 1m7fHrd~233,Aintree 2mHrd~233,Aintree 2m1fHrd~240,";
        stStr += "Aintree 2m3fHrd~283,Aintree 2m4fHrd~283,Aintree 3mHrd~354,Aintree 1m7fChs~229,Aintree 2mChs~229,";
        stStr += "Aintree 2m3fChs~288,Aintree 2m4fChs~288,Aintree 2m5fChs~321,Aintree 3mChs~367,Aintree 3m1fChs~367,";
        stStr += "Aintree 3m2fChs~398,Aintree 4m4fChs~550,";
        
        // Flat-race keys carry no suffix after the distance. For example getStandardTime("Ascot
        // 1m") matches "Ascot 1m~99" directly and returns 99, and "Ascot 2m4f" returns 261.
        stStr += "Ascot 5f~58,Ascot 6f~73,Ascot 7f~86,Ascot 1m~99,Ascot 1m2f~124,Ascot 1m4f~149,Ascot 1m6f~177,";
        stStr += "Ascot 2m~203,Ascot 2m4f~261,Ascot 2m5f~284,Ascot 2m6f~305,Ascot 2mNHF~207,Ascot 1m7fHrd~221,";
        stStr += "Ascot 2mHrd~221,Ascot 2m3fHrd~268,Ascot 2m5fHrd~300,Ascot 2m6fHrd~300,Ascot 2m7fHrd~343,Ascot 3mHrd~343,";
        stStr += "Ascot 2mChs~244,Ascot 2m1fChs~244,Ascot 2m2fChs~274,Ascot 2m3fChs~274,Ascot 2m5fChs~308,";
        stStr += "Ascot 2m7fChs~343,Ascot 3mChs~343,3m5fChs~425,";
        
        // Within one course, flat, bumper, hurdle and chase entries differ only by suffix. For
        // example "Ayr 2mNHF" gives 210, "Ayr 2mHrd" 219 and "Ayr 2mChs" 223, so the suffix in the
        // race name decides which of these times is returned.
        stStr += "Ayr 5f~57,Ayr 6f~70,Ayr 7f~88,Ayr 1m~98,Ayr 1m1f~112,Ayr 1m2f~125,Ayr 1m5f~167,Ayr 1m7f~195,";
        stStr += "Ayr 2m1f~229,Ayr 2m2f~229,Ayr 1m5fNHF~184,Ayr 1m6fNHF~184,Ayr 2mNHF~210,Ayr 2mHrd~219,";
        stStr += "Ayr 2m2fHrd~253,Ayr 2m4fHrd~279,Ayr 2m5fHrd~304,Ayr 3mHrd~345,Ayr 1m7fChs~223,Ayr 2mChs~223,";
        stStr += "Ayr 2m2fChs~258,Ayr 2m4fChs~288,Ayr 2m5fChs~306,Ayr 3m1fChs~362,Ayr 3m3fChs~403,Ayr 3m4fChs~430,";
        stStr += "Ayr 3m7fChs~482,Ayr 4mChs~482,";
        
        stStr += "Bangor 2m1fNHF~227,Bangor 2m1fHrd~235,Bangor 2m3fHrd~282,Bangor 2m4fHrd~282,Bangor 2m7fHrd~330,";
        stStr += "Bangor 3mHrd~330,Bangor 2m1fChs~248,Bangor 2m4fChs~294,Bangor 3mChs~352,Bangor 3m6fChs~445,";
        
        stStr += "Ballinrobe 1m1f~122,Ballinrobe 1m5f~170,Ballinrobe 1m6f~188,Ballinrobe 2mINHF~224,Ballinrobe 2mHrd~240,";
        stStr += "Ballinrobe 2m4fHrd~300,Ballinrobe 2mChs~241,Ballinrobe 2m1fChs~255,Ballinrobe 2m6fChs~339,";
        
        stStr += "Bellewstown 5f~58,Bellewstown 1m~95,Bellewstown 1m4f~148,Bellewstown 1m6f~177,Bellewstown 2m1f~221,Bellewstown 2m1fINHF~234,";
        stStr += "Bellewstown 2m1fHrd~239,Bellewstown 2m4fHrd~282,Bellewstown 3mHrd~340,";
        
        stStr += "Bath 5f~61,Bath 6f~69,Bath 1m~98,Bath 1m2f~127,Bath 1m3f~148,1m4f~148,Bath 1m5f~168,Bath 1m6f~182,Bath 2m1f~221,";
        
        stStr += "Beverley 5f~61,Beverley 7f~90,Beverley 1m~103,Beverley 1m1f~121,Beverley 1m2f~121,Beverley 1m4f~152,";
        stStr += "Beverley 2m~209,";
        
        stStr += "Brighton 5f~60,Brighton 6f~68,Brighton 7f~79,Brighton 1m~92,Brighton 1m2f~119,Brighton 1m4f~148,";
        
        stStr += "Carlisle 5f~60,Carlisle 6f~72,Carlisle 7f~86,Carlisle 1m~93,Carlisle 1m1f~115,Carlisle 1m3f~143,";
        stStr += "Carlisle 1m4f~143,Carlisle 1m6f~182,Carlisle 2m1f~226,Carlisle 1m6fNHF~202,Carlisle 2m1fNHF~241,";
        stStr += "Carlisle 2m1fHrd~242,Carlisle 2m3fHrd~279,Carlisle 2m4fHrd~285,Carlisle 3mHrd~363,Carlisle 3m1fHrd~363,";
        stStr += "Carlisle 2mChs~237,Carlisle 2m4fChs~299,Carlisle 2m5fChs~313,Carlisle 3mChs~350,Carlisle 3m2fChs~394,";
        
        // This course has only hurdle and chase keys. A flat name such as "Cartmel 1m" therefore
        // misses as a full key, and the fallback then looks up "1m" alone, which returns the
        // default of 98 from the end of the table.
        stStr += "Cartmel 2m1fHrd~246,Cartmel 2m6fHrd~314,Cartmel 3m1fHrd~363,Cartmel 3m2fHrd~363,Cartmel 2m1fChs~254,";
        stStr += "Cartmel 2m5fChs~316,Cartmel 3m1fChs~380,Cartmel 3m2fChs~380,Cartmel 3m5fChs~440,Cartmel 3m6fChs~440,";
        
        stStr += "Catterick 5f~56,Catterick 6f~71,Catterick 7f~84,Catterick 1m3f~152,Catterick 1m4f~152,Catterick 1m5f~178,";
        stStr += "Catterick 1m6f~178,Catterick 1m7f~204,Catterick 2m~204,Catterick 1m7fNHF~216,Catterick 2mNHF~216,";
        stStr += "Catterick 1m7fHrd~220,Catterick 2mHrd~220,Catterick 2m3fHrd~272,Catterick 3m1fHrd~368,";
        stStr += "Catterick 1m7fChs~228,Catterick 2mChs~228,Catterick 2m3fChs~281,Catterick  3m1fChs~380,Catterick  3m5fChs~450,Catterick  3m6fChs~450,";
        
        stStr += "Chelmsford 5f~58,Chelmsford 6f~70,Chelmsford 7f~83,Chelmsford 1m~95,Chelmsford 1m1f~112,";
        stStr += "Chelmsford 1m2f~123,Chelmsford 1m4f~149,Chelmsford 1m5f~167,Chelmsford 1m6f~177,Chelmsford 2m~203,";
        
        stStr += "Cheltenham 1m5fNHF~190,Cheltenham 1m6fNHF~190,Cheltenham 2mNHF~223,Cheltenham 2m1fNHF~237,";
        stStr += "Cheltenham 2mHrd~231,Cheltenham 2m1fHrd~236,Cheltenham 2m3fHrd~278,Cheltenham 2m4fHrd~278,";
        stStr += "Cheltenham 2m5fHrd~300,Cheltenham 2m7fHrd~345,Cheltenham 3mHrd~345,Cheltenham 3m1fHrd~365,";
        stStr += "Cheltenham 1m7fChs~232,Cheltenham 2mChs~232,Cheltenham 2m4fChs~288,Cheltenham 2m5fChs~307,";
        stStr += "Cheltenham 3mChs~365,Cheltenham 3m1fChs~380,Cheltenham 3m2fChs~400,Cheltenham 3m3fChs~410,";
        stStr += "Cheltenham 3m4fChs~428,Cheltenham 3m7fChs~485,Cheltenham 4mChs~480,";
        
        stStr += "Chepstow 5f~57,Chepstow 6f~69,Chepstow 7f~80,Chepstow 1m~90,Chepstow 1m2f~123,Chepstow 1m4f~150,Chepstow 2m~206,";
        stStr += "Chepstow 2m2f~231,Chepstow 2mNHF~220,Chepstow 2mHrd~227,Chepstow 2m3Hrd~274,Chepstow 2m4fHrd~274,";
        stStr += "Chepstow 2m7fHrd~336,Chepstow 3mHrd~336,Chepstow 2mChs~238,Chepstow 2m3fChs~285,Chepstow 2m7fChs~345,";
        stStr += "Chepstow 3mChs~345,Chepstow 3m2fChs~395,Chepstow 3m4fChs~445,Chepstow 3m5fChs~445,";
        
        stStr += "Chester 5f~59,Chester 6f~73,Chester 7f~85,Chester 1m~91,Chester 1m2f~128,Chester 1m3f~143,";
        stStr += "Chester 1m4f~154,Chester 1m5f~169,Chester 1m6f~181,Chester 1m7f~204,Chester 2m~204,Chester 2m2f~240,";
        stStr += "Chester 2m3f~240,";
        
        stStr += "Clonmel 7f~91,Clonmel 1m~91,";
        
        stStr += "Clonmel 1m2f~123,Clonmel 2m~217,Clonmel 2mINHF~215,Clonmel 2m4fINHF~275,Clonmel 2mHrd~224,";
        stStr += "Clonmel 2m4fHrd~280,Clonmel 2m6fHrd~311,Clonmel 3mHrd~340,Clonmel 2m1fChs~243,";
        stStr += "Clonmel 2m4fChs~285,Clonmel 3mChs~348,";
        
        // Irish bumper keys use the INHF suffix rather than NHF. "Cork 2mINHF" returns 212, but
        // "Cork 2mNHF" has no course entry and falls back to the default "2mNHF" time of 216.
        stStr += "Cork 5f~57,Cork 6f~69,Cork 7f~82,Cork 1m~97,Cork 1m1f~108,Cork 1m2f~122,Cork 1m4f~147,Cork 2mINHF~212,";
        stStr += "Cork 2m1fINHF~226,Cork 2m2fINHF~244,Cork 2m3fINHF~257,Cork 2m4fINHF~271,Cork 2mHrd~223,";
        stStr += "Cork 2m2fHrd~250,Cork 2m3fHrd~264,Cork 2m4fHrd~278,Cork 3mHrd~330,Cork 2mChs~230,Cork 2m1fChs~242,";
        stStr += "Cork 2m4fChs~286,Cork 2m5fChs~300,Cork 3mChs~343,Cork 3m4fChs~405,";
        
        stStr += "Curragh 5f~59,Curragh 6f~71,Curragh 7f~84,Curragh 1m~97,Curragh 1m1f~111,Curragh 1m2f~124,";
        stStr += "Curragh 1m4f~150,Curragh 1m6f~178,Curragh 2m~202,";
        
        stStr += "Down 5f~59,Down 7f~85,Down 1m2f~131,Down 1m4f~160,Down 2m2f~238,Down 2mINHF~216,Down 2mHrd~230,";
        stStr += "Down 2m4fHrd~280,Down 2m6fHrd~308,Down 2mChs~246,Down 2m4fChs~286,Down 2m6fChs~315,Down 2m7fChs~330,";
        stStr += "Down 3mChs~345,Down 3m2fChs~374,";
        
        stStr += "Downpatrick 2m1fHrd~250,Downpatrick 2m2fHrd~264,Downpatrick 2m5fHrd~307,Downpatrick 2m6fHrd~315,";
        stStr += "Downpatrick 2m7fHrd~329,Downpatrick 2m2fChs~275,Downpatrick 2m5fChs~318,Downpatrick 2m7fChs~343,";
        stStr += "Downpatrick 3m4fChs~414,";
        
        stStr += "Doncaster 5f~58,Doncaster 6f~70,Doncaster 7f~85,Doncaster 1m~96,Doncaster 1m2f~127,Doncaster 1m4f~148,";
        stStr += "Doncaster 1m6f~185,Doncaster 1m7f~184,Doncaster 2m~213,Doncaster 2m1f~213,Doncaster 2m2f~232,";
        stStr += "Doncaster 2mNHF~225,Doncaster 2mHrd~234,Doncaster 2m3fHrd~275,Doncaster 3mfHrd~347,Doncaster 2mChs~241,";
        stStr += "Doncaster 2m3Chs~277,Doncaster 3mChs~354,Doncaster 3m2fChs~388,";
        
        stStr += "Dundalk 5f~58,Dundalk 6f~71,Dundalk 7f~84,Dundalk 1m~96,Dundalk 1m2f~133,Dundalk 1m4f~150,Dundalk~2m~204,";
        
        stStr += "Fairyhouse 6f~71,Fairyhouse 7f~84,Fairyhouse 1m1f~109,Fairyhouse 1m2f~124,Fairyhouse 1m4f~150,Fairyhouse 1m6f~170,";
        stStr += "Fairyhouse 2mINHF~210,Fairyhouse 2mHrd~222,Fairyhouse 2m2fINHF~237,Fairyhouse 2m2fHrd~248,";
        stStr += "Fairyhouse 2m4fHrd~277,Fairyhouse 2m6fHrd~306,Fairyhouse 3mHrd~336,Fairyhouse 2m1fChs~248,";
        stStr += "Fairyhouse 2m4fChs~291,Fairyhouse 2m5fChs~309,Fairyhouse 2m6fChs~325,Fairyhouse 3mChs~357,";
        stStr += "Fairyhouse 3m1fChs~364,Fairyhouse 3m5fChs~437,";
        
        stStr += "Galway 7f~87,Galway 1m~108,Galway 1m4f~157,Galway 1m6f~185,Galway 2m~214,Galway 2m1f~217,";
        stStr += "Galway 2m2f~248,Galway 2mINHF~216,";
        stStr += "Galway 2m2fINHF~244,Galway 2m4fINHF~272,Galway 2mHrd~220,Galway 2m2fHrd~251,Galway 2m4fHrd~280,";
        stStr += "Galway 2m5fHrd~300,Galway 3mHrd~330,Galway 2m1fChs~255,Galway 2m6fChs~325,";
        
        stStr += "Gowran 7f~84,Gowran 1m~97,Gowran 1m1f~117,Gowran 1m2f~126,Gowran 1m4f~154,Gowran 1m6f~180,Gowran 2mINHF~219,Gowran 2m1fINHF~234,Gowran 2m2fINHF~248,Gowran 2m4fINHF~276,Gowran 2mHrd~221,Gowran 2m1fHrd~235,Gowran 2m2fHrd~251,Gowran 2m4fHrd~287,Gowran 3mHrd~348,";
        stStr += "Gowran 2mChs~235,Gowran 2m1fChs~248,Gowran 2m2fChs~258,Gowran 2m4fChs~286,Gowran 3mChs~350,";
        
        stStr += "Epsom 5f~54,Epsom 6f~67,Epsom 7f~79,Epsom 1m~102,Epsom 1m1f~102,Epsom 1m2f~126,Epsom 1m4f~154,";
        stStr += "Exeter 1m5fNHF~176,Exeter 2m1fNHF~225,Exeter 2m1fHrd~234,Exeter 2m2fHrd~260,Exeter 2m3fHrd~260,";
        stStr += "Exeter 2m5fHrd~305,Exeter 2m7fHrd~329,Exeter 2m1fChs~243,Exeter 2m3fChs~273,Exeter 3mChs~346,Exeter 3m6fChs~440,Exeter 4mChs~470,";
        
        stStr += "Fakenham 2mNHF~219,Fakenham 2mHrd~230,Fakenham 2m4fHrd~287,Fakenham 2m7fHrd~339,Fakenham 2mChs~235,";
        stStr += "Fakenham 2m4fChs~315,Fakenham 2m5fChs~315,Fakenham 2m7fChs~362,Fakenham 3mChs~362,";
        
        stStr += "Ffos 5f~57,Ffos 6f~68,Ffos 1m~98,Ffos 1m2f~125,Ffos 1m4f~154,Ffos 1m6f~179,Ffos 2m~208,Ffos 2mNHF~208,";
        stStr += "Ffos 2mHrd~218,Ffos 2m3fHrd~270,Ffos 2m4fHrd~270,Ffos 2m5fHrd~300,Ffos 2m6fHrd~300,Ffos 2m7fHrd~330,";
        stStr += "Ffos 3mHrd~330,Ffos 2mChs~230,Ffos 2m3fChs~280,Ffos 2m5fChs~305,Ffos 3mChs~350,Ffos 3m1fChs~370,";
        stStr += "Ffos 3m3fChs~417,Ffos 3m4fChs~417,";
        
        stStr += "Fontwell 1m5fNHF~180,Fontwell 1m6fNHF~180,Fontwell 2m1fNHF~245,Fontwell 2m2fNHF~245,";
        stStr += "Fontwell 2m1fHrd~252,Fontwell 2m2fHrd~252,Fontwell 2m3fHrd~275,Fontwell 2m4fHrd~275,";
        stStr += "Fontwell 2m5fHrd~312,Fontwell 2m6fHrd~312,Fontwell 3m1fHrd~382,Fontwell 3m3fHrd~382,";
        stStr += "Fontwell 2m1fChs~260,Fontwell 2m2fChs~260,Fontwell 2m3fChs~284,Fontwell 2m4fChs~284,";
        stStr += "Fontwell 2m5fChs~317,Fontwell 2m6fChs~317,Fontwell 3m1fChs~387,Fontwell 3m2fChs~387,";
        stStr += "Fontwell 3m3fChs~418,Fontwell 3m4fChs~418,";
        
        stStr += "Goodwood 5f~57,Goodwood 6f~70,Goodwood 7f~85,Goodwood 1m~95,Goodwood 1m1f~111,Goodwood 1m2f~124,";
        stStr += "Goodwood 1m3f~144,Goodwood 1m4f~156,Goodwood 1m6f~182,Goodwood 2m~209,Goodwood 2m5f~263,";
        
        stStr += "Hamilton 5f~58,Hamilton 6f~69,Hamilton 1m~104,Hamilton 1m1f~115,Hamilton 1m3f~139,Hamilton 1m4f~153,";
        stStr += "Hamilton 1m5f~166,";
        
        stStr += "Haydock 5f~58,Haydock 6f~71,Haydock 7f~86,Haydock 1m~99,Haydock 1m2f~126,Haydock 1m3f~144,";
        stStr += "Haydock 1m4f~145,Haydock 1m6f~176,Haydock 2m~201,Haydock 1m5fNHF~175,Haydock 2mNHF~220,";
        stStr += "Haydock 1m7fHrd~225,Haydock 2mHrd~225,Haydock 2m2fHrd~275,Haydock 2m4fHrd~275,Haydock 2m6fHrd~333,";
        stStr += "Haydock 3mHrd~333,Haydock 1m7fChs~240,Haydock 2mChs~240,Haydock 2m2fChs~290,Haydock 2m4fChs~290,";
        stStr += "Haydock 2m5fChs~305,Haydock 2m6fChs~318,Haydock 3mChs~351,Haydock 3m4fChs~415,";
        
        stStr += "Hereford 1m5fNHF~170,Hereford 2m1fNHF~220,Hereford 2m1fHrd~226,Hereford 2m4fHrd~270,";
        stStr += "Hereford 2m6fHrd~307,Hereford 3m2fHrd~356,Hereford 2mChs~230,Hereford 2m3fChs~272,Hereford 2m5fChs~300,";
        stStr += "Hereford 3m1fChs~366,";
        
        stStr += "Hexham 2mNHF~230,Hexham 2mHrd~233,Hexham 2m4fHrd~292,Hexham 2m7fHrd~348,Hexham 3mHrd~348,";
        stStr += "Hexham 1m7fChs~239,Hexham 2mChs~239,Hexham 2m4fChs~303,Hexham 2m6fChs~356,Hexham 2m7fChs~356,";
        stStr += "Hexham 3mChs~370,Hexham 3m1fChs~370,Hexham 3m7fChs~495,Hexham 4mChs~495,";
        
        stStr += "Huntingdon 1m5fNHF~182,Huntingdon 1m6fNHF~182,Huntingdon 2mNHF~212,Huntingdon 1m7fHrd~218,";
        stStr += "Huntingdon 2mHrd~218,Huntingdon 2m3fHrd~275,Huntingdon 2m4fHrd~275,Huntingdon 2m5fHrd~288,";
        stStr += "Huntingdon 3m1fHrd~356,Huntingdon 3m2fHrd~356,Huntingdon 2mChs~236,Huntingdon 2m3fChs~291,";
        stStr += "Huntingdon 2m4fChs~291,Huntingdon 2m7fChs~346,Huntingdon 3mChs~346,Huntingdon 3m6fChs~460,";
        
        stStr += "Kelso 2mNHF~220,Kelso 2mHrd~223,Kelso 2m2fHrd~253,Kelso 2m6fHrd~318,Kelso 3m1fHrd~372,Kelso 3m2fHrd~372,";
        stStr += "Kelso 3m3fHrd~372,Kelso 2m1fChs~245,Kelso 2m6fChs~327,Kelso 2m7fChs~350,Kelso 3m1fChs~363,";
        stStr += "Kelso 3m2fChs~388,Kelso 3m3fChs~416,Kelso 3m4fChs~416,Kelso 4mChs~480,";
        
        stStr += "Kempton 5f~59,Kempton 6f~70,Kempton 7f~83,Kempton 1m~97,Kempton 1m2f~127,Kempton 1m3f~137,";
        stStr += "Kempton 1m4f~151,Kempton 2m~205,Kempton 2mNHF~212,Kempton 2m2fNHF~236,Kempton 2mHrd~224,Kempton 2m5fHrd~302,";
        stStr += "Kempton 3mHrd~356,Kempton 2mChs~230,Kempton 2m2fhs~270,Kempton 2m4fChs~306,Kempton 3mChs~358,";
        
        stStr += "Kilbeggan 2mINHF~216,Kilbeggan 2m3fINHF~254,Kilbeggan 2m4fINHF~267,Kilbeggan 2mHrd~223,";
        stStr += "Kilbeggan 2m3fHrd~260,Kilbeggan 2m4fHrd~272,Kilbeggan 2m6fHrd~306,Kilbeggan 3mHrd~342,";
        stStr += "Kilbeggan 2m4fChs~295,Kilbeggan 2m6fChs~322,Kilbeggan 3m1fChs~369,";
        
        stStr += "Killarney 1m~97,Killarney 1m3f~139,Killarney 1m6f~176,Killarney 2m1f~218,Killarney 2m1fINHF~232,";
        stStr += "Killarney 2m1fHrd~244,Killarney 2m4fHrd~291,";
        stStr += "Killarney 2m6fHrd~327,Killarney 2m1fChs~247,Killarney 2m4fChs~305,Killarney 2m6fChs~330,";
        
        stStr += "Leicester 5f~58,Leicester 6f~70,Leicester 7f~83,Leicester 1m~102,Leicester 1m1f~124,Leicester 1m2f~124,";
        stStr += "Leicester 1m3f~150,Leicester 1m4f~150,Leicester 1m7fHrd~222,Leicester 2mHrd~222,Leicester 2m4fHrd~292,";
        stStr += "Leicester 2mChs~237,Leicester 2m4fChs~303,Leicester 2m6fChs~346,Leicester 2m7fChs~346,";
        
        stStr += "Leopardstown 6f~71,Leopardstown 7f~85,Leopardstown 1m~100,Leopardstown 1m1f~110,Leopardstown 1m2f~125,";
        stStr += "Leopardstown 1m3f~136,Leopardstown 1m4f~151,Leopardstown 1m6f~175,Leopardstown 2m~203,";
        stStr += "Leopardstown 2mINHF~218,Leopardstown 2m4fINHF~274,Leopardstown 2mHrd~225,Leopardstown 2m2fHrd~253,";
        stStr += "Leopardstown 2m4fHrd~282,Leopardstown 3mHrd~339,Leopardstown 2m1fChs~246,Leopardstown2m3fChs~272,";
        stStr += "Leopardstown 2m5fChs~300,Leopardstown 3mChs~342,";
        
        stStr += "Limerick 6f~84,Limerick 7f~88,Limerick 1m~101,Limerick 1m3f~151,Limerick 1m4f~160,";
        stStr += "Limerick 2m~215,Limerick 2m1f~223,Limerick 2mINHF~219,";
        stStr += "Limerick 2m2fINHF~246,Limerick 2m3fINHF~259,Limerick 2m4fINHF~272,Limerick 2mHrd~221,";
        stStr += "Limerick 2m2fHrd~250,Limerick 2m3fHrd~264,Limerick 2m4fHrd~277,Limerick 2m5fHrd~292,";
        stStr += "Limerick 2m6fHrd~307,Limerick 3mHrd~343,Limerick 2m1fChs~240,Limerick 2m3fChs~275,Limerick 2m6fChs~320,";
        stStr += "Limerick 3mChs~349,";
        
        stStr += "Listowel 6f~80,Listowel 7f~88,Listowel 1m~100,Listowel 1m1f~114,Listowel 1m4f~161,Listowel 1m6f~190,";
        stStr += "Listowel 2mINHF~229,Listowel 2m4fINHF~285,Listowel 2mHrd~233,Listowel 2m4fHrd~304,Listowel 3mHrd~360,";
        stStr += "Listowel 2m1fChs~242,Listowel 2m3fChs~270,Listowel 2m6fChs~317,Listowel 3mChs~345,";
        
        stStr += "Lingfield 5f~56,Lingfield 6f~70,Lingfield 7f~82,Lingfield 1m~96,Lingfield 1m1f~113,Lingfield 1m2f~121,";
        stStr += "Lingfield 1m3f~148,Lingfield 1m4f~148,Lingfield 1m5f~161,Lingfield 1m6f~180,";
        stStr += "Lingfield 2m~198,Lingfield 2mHrd~231,Lingfield 2m3fHrd~280,Lingfield 2m7fHrd~330,Lingfield 2mChs~236,";
        stStr += "Lingfield 2m4fChs~305,Lingfield 2m7fChs~352,Lingfield 3mChs~352,";
        
        stStr += "Ludlow 1m6fNHF~180,Ludlow 1m7fNHF~210,Ludlow 2mNHF~210,Ludlow 1m7fHrd~218,Ludlow 2mHrd~218,";
        stStr += "Ludlow 2m5fHrd~296,Ludlow 2m7fHrd~338,Ludlow 3mHrd~338,Ludlow 2mChs~233,Ludlow 2m4fChs~294,";
        stStr += "Ludlow 2m7fChs~350,Ludlow 3mChs~350,Ludlow 3m1fChs~372,";
        
        // Keys here start with the single word "Market". Only a race name whose text is exactly,
        // for example, "Market 2mHrd" hits 235 directly; any other spelling goes to the
        // distance-only fallback.
        stStr += "Market 1m5fNHF~176,Market 2mNHF~225,Market 2m1fNHF~225,Market 2mHrd~235,Market 2m1fHrd~235,";
        stStr += "Market 2m2fHrd~270,Market 2m3fHrd~270,Market 2m4fHrd~297,Market 2m5fHrd~297,Market 2m6fHrd~310,";
        stStr += "Market 2m7fHrd~347,Market 3mHrd~347,Market 2m1fChs~258,Market 2m2fChs~258,Market 2m3fChs~285,";
        stStr += "Market 2m4fChs~285,Market 2m5fChs~319,Market 2m6fChs~319,Market 2m7fChs~355,Market 3m1fChs~355,";
        stStr += "Market 3m3fChs~415,Market 3m5fChs~415,";
        
        stStr += "Musselburgh 5f~57,Musselburgh 7f~86,Musselburgh 1m~97,Musselburgh 1m1f~111,Musselburgh 1m4f~158,";
        stStr += "Musselburgh 1m5f~167,Musselburgh 1m6f~180,Musselburgh 2m~204,Musselburgh 1m7fNHF~210,";
        stStr += "Musselburgh 2mNHF~210,Musselburgh 1m7fHrd~217,Musselburgh 2mHrd~217,Musselburgh 2m3fHrd~275,";
        stStr += "Musselburgh 2m4fHrd~275,Musselburgh 2m7fHrd~336,Musselburgh 1m7fChs~226,Musselburgh 2mChs~226,";
        stStr += "Musselburgh 2m4fChs~286,Musselburgh 2m7fChs~348,Musselburgh 3mChs~348,";
        
        stStr += "Naas 5f~58,Naas 6f~69,Naas 7f~87,Naas 1m~97,Naas 1m2f~129,Naas 1m4f~154,Naas 2mINHF~215,";
        stStr += "Naas 2m3fINHF~259,Naas 2mHrd~219,Naas 2m3fHrd~262,Naas 2m4fHrd~281,Naas 3mHrd~340,";
        stStr += "Naas 2mChs~239,Naas 2m3fChs~284,Naas 2m4fChs~300,Naas 3mChs~363,";
        
        stStr += "Navan 5f~59,Navan 6f~68,Navan 7f~90,Navan 1m~100,Navan 1m2f~125,Navan 1m5f~162,Navan 1m6f~180,";
        stStr += "Navan 2m~204,Navan 2mNHF~211,Navan 2mHrd~220,Navan 2m4fHrd~274,Navan 2m5fHrd~288,Navan 2m6fHrd~303,";
        stStr += "Navan 2m7fHrd~316,Navan 2mChs~228,Navan 2m4fChs~287,Navan 2m6fChs~316,Navan 3mChs~410,";
        
        stStr += "Newbury 5f~59,Newbury 6f~70,Newbury 7f~82,Newbury 1m~95,Newbury 1m1f~110,Newbury 1m2f~122,";
        stStr += "Newbury 1m3f~137,Newbury 1m4f~150,Newbury 1m5f~167,Newbury 2m~210,Newbury 1m4fNHF~171,";
        stStr += "Newbury 2mNHF~226,Newbury 2mHrd~228,Newbury 2m3fHrd~268,Newbury 2m4fHrd~294,Newbury 2m5fHrd~294,";
        stStr += "Newbury 3mHrd~347,Newbury 2m1fChs~242,Newbury 2m2fChs~262,Newbury 2m4fChs~288,Newbury 2m6fChs~328,";
        stStr += "Newbury 2m7fChs~348,Newbury 3m1fChs~348,Newbury 3m2fChs~391,";
        
        stStr += "Newcastle 5f~57,Newcastle 6f~70,Newcastle 7f~83,Newcastle 1m~97,Newcastle 1m1f~113,Newcastle 1m2f~127,";
        stStr += "Newcastle 1m4f~155,Newcastle 1m6f~183,Newcastle 2m~211,Newcastle 2m4f~274,";
        stStr += "Newcastle 2mNHF~215,Newcastle~2m4fNHF~276,Newcastle 2mHrd~221,Newcastle 2m4fHrd~284,";
        stStr += "Newcastle 2m6fHrd~313,Newcastle 3mHrd~337,Newcastle 2m4fChs~293,Newcastle 2m7fChs~344,";
        stStr += "Newcastle 3mChs~344,Newcastle 4mChs~501,Newcastle 4m1fChs~501,";
        
        stStr += "Newmarket 5f~57,Newmarket 6f~69,Newmarket 7f~83,Newmarket 1m~97,Newmarket 1m1f~108,";
        stStr += "Newmarket 1m2f~121,Newmarket 1m4f~150,Newmarket 1m5f~160,Newmarket 1m6f~174,Newmarket 1m7f~183,";
        stStr += "Newmarket 2m~200,Newmarket 2m2f~226,";
        
        stStr += "Newton 2m1fNHF~222,Newton 2m1fHrd~230,Newton 2m2fHrd~259,Newton 2m3fHrd~259,Newton 2m5fHrd~300,";
        stStr += "Newton 2m6fHrd~300,Newton 3m2fHrd~380,Newton 3m3fHrd~380,Newton 2mChs~237,Newton 2m4fChs~307,";
        stStr += "Newton 2m5fChs~307,Newton 3m1fChs~384,Newton 3m2fChs~384,";
        
        stStr += "Nottingham 5f~57,Nottingham 6f~71,Nottingham 1m~101,Nottingham 1m1f~115,Nottingham 1m2f~128,";
        stStr += "Nottingham 1m6f~176,Nottingham 2m~209,";
        
        stStr += "Perth 2mNHF~220,Perth 2mHrd~227,Perth 2m4fHrd~285,Perth 2m7fHrd~345,Perth 3mHrd~345,Perth 3m2fHrd~384,";
        stStr += "Perth 3m3fHrd~384,Perth 2mChs~234,Perth 2m4fChs~300,Perth 2m7fChs~357,Perth 3mChs~357,";
        stStr += "Perth 3m2fChs~398,Perth 3m6fChs~467,Perth 3m7fChs~467,";
        
        stStr += "Plumpton 2m1fNHF~238,Plumpton 2m2fNHF~238,Plumpton 1m7fHrd~221,Plumpton 2mHrd~221,Plumpton 2m1fHrd~249,";
        stStr += "Plumpton 2m2fHrd~249,Plumpton 2m4fHrd~290,Plumpton 2m5fHrd~290,Plumpton 3m1fHrd~360,";
        stStr += "Plumpton 2m1fChs~250,Plumpton 2m3fChs~287,Plumpton 2m4fChs~287,Plumpton 3m1fChs~380,";
        stStr += "Plumpton 3m2fChs~380,Plumpton 3m7fChs~431,";
        
        stStr += "Pontefract 5f~62,Pontefract 6f~74,Pontefract 1m~102,Pontefract 1m2f~130,Pontefract 1m4f~155,";
        stStr += "Pontefract 2m1f~220,Pontefract 2m2f~230,Pontefract 2m5f~280,";
        
        stStr += "Redcar 5f~56,Redcar 6f~69,Redcar 7f~82,Redcar 1m~94,Redcar 1m1f~110,Redcar 1m2f~123,Redcar 1m6f~175,";
        stStr += "Redcar 2m~204,";
        
        stStr += "Ripon 5f~58,Ripon 6f~70,Ripon 1m~98,Ripon 1m1f~112,Ripon 1m2f~121,Ripon 1m4f~153,Ripon 1m6f~179,Ripon 2m~206,";
        
        stStr += "Salisbury 5f~60,Salisbury 6f~71,Salisbury 7f~86,Salisbury 1m~99,Salisbury 1m1f~127,Salisbury 1m2f~127,";
        stStr += "Salisbury 1m4f~152,Salisbury 1m6f~179,Punchestown 2mINHF~217,Punchestown 2m1fINHF~234,";
        stStr += "Punchestown 2m2fINHF~250,Punchestown 2mHrd~226,Punchestown 2m2fHrd~252,Punchestown 2m4fHrd~280,";
        stStr += "Punchestown 2m6fHrd~313,Punchestown 3mHrd~342,Punchestown 2mChs~240,Punchestown 2m2fChs~270,";
        stStr += "Punchestown 2m4fChs~300,Punchestown 2m5fChs~316,Punchestown 2m6fChs~331,Punchestown 3mChs~360,";
        stStr += "Punchestown 3m1fChs~375,Punchestown 3m4fChs~430,Punchestown 3m6fChs~458,Punchestown 4m1fChs~525,";
        
        stStr += "Roscommon 7f~90,Roscommon 1m2f~129,Roscommon 1m4f~152,Roscommon 2mINHF~212,Roscommon 2m4fINHF~268,";
        stStr += "Roscommon 2mHrd~217,Roscommon 2m4fHrd~275,Roscommon 3mHrd~350,Roscommon 2mChs~231,";
        stStr += "Roscommon 2m5fChs~300,Roscommon 3mChs~365,";
        
        stStr += "Sandown 5f~59,Sandown 7f~87,Sandown 1m~100,Sandown 1m1f~113,Sandown 1m2f~126,Sandown 1m6f~179,";
        stStr += "Sandown 2m~213,Sandown 1m7fNHF~222,Sandown 2mNHF~222,Sandown 1m7fHrd~225,Sandown 2mHrd~225,";
        stStr += "Sandown 2m3fHrd~275,Sandown 2m4fHrd~277,Sandown 2m5fHrd~307,Sandown 2m6fHrd~307,Sandown 1m7fChs~226,";
        stStr += "Sandown 2mChs~226,Sandown 2m4Chs~297,Sandown 3mChs~358,Sandown 3m4fChs~435,Sandown 3m5fChs~435,";
        
        stStr += "Sedgefield 2mNHF~222,Sedgefield 2m1fNHF~222,Sedgefield 2m1fHrd~230,Sedgefield 2m2fHrd~252,";
        stStr += "Sedgefield 2m3fHrd~275,";
        stStr += "Sedgefield 2m4fHrd~275,Sedgefield 2m5fHrd~294,Sedgefield 3m2fHrd~382,Sedgefield 3m3fHrd~382,";
        stStr += "Sedgefield 2mChs~237,Sedgefield 2m3fChs~283,Sedgefield 2m4fChs~283,Sedgefield 2m5fChs~301,";
        stStr += "Sedgefield 2m6fChs~331,Sedgefield 3m2fChs~390,Sedgefield 3m3fChs~390,Sedgefield 3m4fChs~405,";
    
        stStr += "Sligo 5f~73,Sligo 6f~73,Sligo 1m2f~137,Sligo 1m3f~138,Sligo 1m4f~168,Sligo 1m5f~169,";    
        stStr += "Sligo 2mINHF~230,Sligo 2m2fINHF~252,Sligo 2mHrd~235,";
        stStr += "Sligo 2m2fHrd~264,Sligo 2m4fHrd~295,Sligo 3mHrd~350,Sligo 2m1fChs~260,Sligo 2m4fChs~303,Sligo 3mChs~365,";
        
        stStr += "Southwell 5f~57,Southwell 6f~73,Southwell 7f~86,Southwell 1m~99,Southwell 1m3f~142,Southwell 1m4f~155,";
        stStr += "Southwell 1m5f~170,Southwell 1m6f~181,Southwell 2m~217,Southwell 1m7fNHF~227,Southwell 2mNHF~227,";
        stStr += "Southwell 1m7fHrd~235,Southwell 2mHrd~235,Southwell 2m4fHrd~297,Southwell 2m7fHrd~357,";
        stStr += "Southwell 3mHrd~357,Southwell 1m7fChs~240,Southwell 2mChs~240,Southwell 2m4fChs~304,";
        stStr += "Southwell 2m7fChs~364,Southwell 3mChs~364,Southwell 3m1fChs~390,Southwell 3m2fChs~390,";
        
        stStr += "Stratford 2mNHF~221,Stratford 2mHrd~226,Stratford 2m2fHrd~261,Stratford 2m3fHrd~261,";
        stStr += "Stratford 2m6fHrd~312,Stratford 3m2fHrd~377,Stratford 3m3fHrd~377,Stratford 2mChs~243,";
        stStr += "Stratford 2m1fChs~243,Stratford 2m3fChs~283,Stratford 2m4fChs~283,Stratford 2m5fChs~305,";
        stStr += "Stratford 2m6fChs~326,Stratford 2m7fChs~326,Stratford 3m3fChs~408,Stratford 3m4fChs~408,";
        
        stStr += "Taunton 2mNHF~220,Taunton 2m1fNHF~220,Taunton 2mHrd~230,Taunton 2m1fHrd~230,Taunton 2m2fHrd~267,";
        stStr += "Taunton 2m3fHrd~267,Taunton 2m7fHrd~340,Taunton 3mHrd~340,Taunton 2m1fChs~240,Taunton 2m2fChs~281,";
        stStr += "Taunton 2m3fChs~281,Taunton 2m7fChs~345,Taunton 3m3fChs~398,Taunton 4m2fChs~522,";
        
        stStr += "Thirsk 5f~57,Thirsk 6f~69,Thirsk 7f~84,Thirsk 1m~97,Thirsk 1m4f~153,Thirsk 1m6f~178,Thirsk 2m~203,";
        
        stStr += "Thurles 2mINHF~221,Thurles 2mHrd~227,Thurles 2m2fHrd~255,Thurles 2m4fHrd~285,Thurles 2m6fHrd~324,";
        stStr += "Thurles 3mHrd~346,Thurles 2mChs~235,Thurles 2m2fChs~264,Thurles 2m6fChs~328,Thurles 3mChs~360,";
        
        stStr += "Tipperary 5f~57,Tipperary 7f~87,Tipperary 1m~87,Tipperary 1m1f~109,Tipperary 1m4f~151,Tipperary 1m6f~177,";
        stStr += "Tipperary 2mINHF~212,Tipperary 2m2fINHF~242,Tipperary 2m4fINHF~270,Tipperary 2mHrd~220,";
        stStr += "Tipperary 2m4fHrd~273,Tipperary 3mHrd~329,Tipperary 2m1fChs~249,Tipperary 2m4fChs~280,Tipperary 2m7fChs~322,";
        
        stStr += "Towcester 1m5fNHF~190,Towcester 2mNHF~220,Towcester 1m7fHrd~225,Towcester 2mHrd~225,";
        stStr += "Towcester 2m3fHrd~275,Towcester 2m4fHrd~298,Towcester 2m5fHrd~298,Towcester 2m7fHrd~346,";
        stStr += "Towcester 3mHrd~346,Towcester 2mChs~237,Towcester 2m3fChs~290,Towcester 2m5fChs~320,Towcester 2m6fChs~320,Towcester 3mChs~361,";
        
        stStr += "Tramore 1m4f~162,Tramore 1m6f~185,Tramore 2m~216,Tramore 2mINHF~225,Tramore 2mHrd~228,Tramore 2m4fHrd~280,Tramore 2mChs~233,Tramore 2m5fChs~294,Tramore 2m6fChs~312,";
        
        stStr += "Uttoxeter 1m7fNHF~215,Uttoxeter 2mNHF~215,Uttoxeter 1m7fHrd~222,Uttoxeter 2mHrd~222,";
        stStr += "Uttoxeter 2m3fHrd~282,Uttoxeter 2m4fHrd~282,Uttoxeter 2m5fHrd~312,Uttoxeter 2m6fHrd~312,";
        stStr += "Uttoxeter 2m7fHrd~337,Uttoxeter 3mHrd~337,Uttoxeter1m7fChs~226,Uttoxeter2mChs~226,";
        stStr += "Uttoxeter 2m4fChs~285,Uttoxeter 2m5fChs~299,Uttoxeter 3mChs~353,Uttoxeter 3m2fChs~377,";
        stStr += "Uttoxeter 3m4fChs~410,Uttoxeter 4m1fChs~510,";
        
        stStr += "Warwick 5f~58,Warwick 6f~70,Warwick 7f~81,Warwick 1m~96,Warwick 1m2f~135,Warwick 1m3f~135,";
        stStr += "Warwick 1m4f~158,Warwick 1m5f~158,Warwick 1m6f~188,Warwick 1m7f~188,Warwick 1m6fNHF~180,";
        stStr += "Warwick 2mNHF~205,Warwick 2mHrd~213,Warwick 2m3fHrd~254,Warwick 2m5fHrd~284,Warwick 3m1fHrd~349,";
        stStr += "Warwick 2mChs~228,Warwick 2m4fChs~298,Warwick 3mChs~360,Warwick 3m1fChs~374,Warwick 3m2fChs~374,";
        stStr += "Warwick 3m5fChs~421,";
        
        stStr += "Wetherby 1m5fNHF~167,Wetherby 2mNHF~205,Wetherby 2mHrd~218,Wetherby 2m1fHrd~228,Wetherby 2m4fHrd~286,";
        stStr += "Wetherby 2m6fHrd~309,Wetherby 3m1fHrd~365,Wetherby 2mChs~228,Wetherby 2m4fChs~289,Wetherby 2m6fChs~322,";
        stStr += "Wetherby 3m1fChs~353,Wetherby 5f~60,Wetherby 6f~75,Wetherby 7f~88,Wetherby 1m~100,Wetherby 1m1f~112,";
        stStr += "Wetherby 5f~63,Wetherby 7f~84,Wetherby 1m~97,Wetherby 1m2f~124,Wetherby 1m3f~142,Wetherby 1m4f~155,";
        stStr += "Wetherby 1m5f~171,Wetherby 1m6f~182,Wetherby 1m7f~193,Wetherby 2m~207,Wetherby 2m1f~215,";
        stStr += "Wetherby 2m2f~230,Wetherby 2m3f~246,Wetherby 2m4f~261,Wetherby 2m5f~280,";
        
        stStr += "Wexford 1m~106,Wexford 1m2f~134,Wexford 1m3f~146,Wexford 1m6f~172,Wexford 2m~203,Wexford 2mINHF~212,";
        stStr += "Wexford 2m2fINHF~244,Wexford 2m4fINHF~275,Wexford 2mHrd~219,Wexford 2m2fHrd~243,Wexford 2m4fHrd~273,";
        stStr += "Wexford 3mHrd~331,Wexford 2m1fChs~243,Wexford 2m3fChs~268,Wexford 2m6fChs~306,Wexford 3m1fChs~347,";
        
        stStr += "Wincanton 1m7fNHF~207,Wincanton 2mNHF~207,Wincanton 1m7fHrd~211,Wincanton 2mHrd~211,";
        stStr += "Wincanton 2m4fHrd~272,Wincanton 2m6fHrd~300,Wincanton 2mChs~230,Wincanton 2m5fChs~304,";
        stStr += "Wincanton 3m1fChs~376,Wincanton 3m3fChs~404,";
        
        stStr += "Windsor 5f~58,Windsor 6f~70,Windsor 1m~100,Windsor 1m2f~124,Windsor 1m3f~144,Windsor 1m4f~144,";
        
        stStr += "Wolverhampton 5f~59,Wolverhampton 6f~72,Wolverhampton 7f~86,Wolverhampton 1m~106,Wolverhampton 1m1f~117,";
        stStr += "Wolverhampton 1m4f~155,Wolverhampton 1m6f~178,Wolverhampton 2m~213,Worcester 2mNHF~216,";
        stStr += "Worcester 2mHrd~220,Worcester 2m4fHrd~278,Worcester 3mHrd~336,Worcester 2mChs~227,";
        stStr += "Worcester 2m4fChs~302,Worcester 2m7fChs~338,";
        
        stStr += "Yarmouth 5f~60,Yarmouth 6f~70,Yarmouth 7f~83,Yarmouth 1m~95,Yarmouth 1m1f~110,Yarmouth 1m2f~123,";
        stStr += "Yarmouth 1m3f~143,Yarmouth 1m6f~178,Yarmouth 2m~204,";
        
        stStr += "York 5f~57,York 6f~70,York 7f~82,York 1m~95,York 1m1f~109,York 1m2f~127,York 1m4f~148,York 1m6f~176,";
        stStr += "York 2m~210,York 2m2f~227,";
        
        // Entries with no course name are the defaults reached through the distance-only fallback
        // in getStandardTime. For example, a race named "Unknown 1m2f" misses as a full key, then
        // sections[1] is "1m2f", which matches "1m2f~125" here and returns 125.
        stStr += "4f~47,5f~59,6f~71,7f~85,1m~98,1m1f~114,1m2f~125,1m3f~142,1m4f~152,1m5f~166,1m6f~178,1m7f~192,2m~207,";
        stStr += "2m1f~221,2m2f~238,2m3f~245,2m4f~262,2m5f~284,";
        
        // Default bumper times cover both the NHF and INHF suffixes with matching values at most
        // distances. For example, a race whose second token is "2mINHF" or "2mNHF" resolves to 216
        // when its course has no entry of its own.
        stStr += "1m5fNHF~170,1m6fNHF~185,1m7fNHF~207,2mNHF~216,2m1fNHF~228,2m2fNHF~241,2m4fNHF~274, 1m5fINHF~170,";
        stStr += "1m6fINHF~185,2mINHF~216,2m1fINHF~227,2m2fINHF~241,";
        
        // Default hurdle times, used when the course has no own key for that distance. For
        // example, "Unknown 2m4fHrd" falls back to "2m4fHrd~283" and returns 283.
        stStr += "1m7fHrd~222,2mHrd~222,2m1fHrd~237,2m2fHrd~256,2m3fHrd~271,2m4fHrd~283,2m5fHrd~299,2m6fHrd~312,";
        stStr += "2m7fHrd~337,3mHrd~348,3m1fHrd~362,3m2fHrd~371,3m3fHrd~379,3m4fHrd~406,3m5fHrd~431,";
        
        // Default chase times. For example, "Unknown 3mChs" falls back to "3mChs~355" and returns
        // 355.
        stStr += "1m7fChs~231,2mChs~234,2m1fChs~248,2m2fChs~268,2m3fChs~280,2m4fChs~297,";
        stStr += "2m5fChs~308,2m6fChs~325,2m7fChs~346,3mChs~355,3m1fChs~372,3m2fChs~387,3m3fChs~407,3m4fChs~420,";
        
        // The last entry has no trailing comma. String.split drops trailing empty strings anyway,
        // so a trailing comma here would give the same array.
        stStr += "3m5fChs~433,3m6fChs~451,3m7Chs~472,4mChs~485,4m1fChs~512,4m2fChs~522,4m4fChs~550";
        
        // Splitting on commas gives one "key~seconds" string per element. The split on "~" is left
        // to each lookup, so every getTime call re-splits each entry it passes until it finds a
        // match.
        stArray = stStr.split(",");
    }
    
    /**
     * Get the standard time for a race. The raceName include distance 
     * but not going as it uses standard times.
     * 
     * @param raceName course and distance, e.g. "Ascot 1m"
     * @return the standard time in seconds, or -1 if not found
     */
    public static int getStandardTime (String raceName) {
        // -1 is the not-found result. It is kept when the name is null or empty, when neither the
        // full-key nor the distance-only lookup matches, or when the name has no second token.
        int standardTime = -1;
        // Null and empty names skip every lookup. Checking for null first keeps length() from
        // being called on null.
        if (raceName != null && raceName.length() > 0) {
            // A name containing both "Royal" and "Ascot" is cut so that it starts at "Ascot",
            // because the table holds Ascot keys and no Royal ones. For example, "Royal Ascot 1m"
            // becomes "Ascot 1m" and returns 99. Text before the course name is removed only in
            // this case; any other prefix makes the full-key lookup miss and leaves only the
            // fallback.
            if (raceName.indexOf("Royal") > -1 && raceName.indexOf("Ascot") > -1) { //Handle "Royal Ascot" race names
                raceName = raceName.substring(raceName.indexOf("Ascot"), raceName.length());
            }
            // The name is split on single spaces, so sections[1] is the token after the first
            // space. For "Ascot 1m" the tokens are "Ascot" and "1m", and only "1m" is used by the
            // fallback.
            String [] sections = raceName.split(" ");
            if (sections != null) {
                // Try the full "Course Distance" key first
                standardTime = getTime(raceName);
                // Reached only when the whole name matched nothing. The fallback ignores the
                // course. For example, "Ascot 1m Handicap" misses as a full key, and its second
                // token "1m" then returns the default 98 instead of Ascot's own 99.
                if (standardTime < 0) {
                    // Didn't find with "Course Distance", try with "Distance"
                    try {
                        // A one-word name has no sections[1], so the index throws and the catch
                        // leaves the result at -1. This try covers only the fallback lookup;
                        // anything thrown by the full-key lookup above is not caught here.
                        standardTime = getTime(sections[1]);
                    } catch (Exception e) {
                        // No distance part in the race name
                    }
                }
            }
        }
        return standardTime;
    }
    
    /**
     * Returns the standard time in ms
     * @param raceName course and distance
     * @return the standard time in milliseconds
     */
    public static long getStandardTimeMillis (String raceName) {
        // The multiplication is done in int and then widened to long. The largest table value is
        // 550, which gives 550000, well within int range. A not-found result becomes -1000 rather
        // than -1, so callers should test for a negative value, not for -1.
        return getStandardTime(raceName) * 1000;
    }
    
    /**
     * Scans the shared array in order and returns the seconds of the first entry whose key equals
     * the argument exactly, or -1 if none does. Because the scan stops at the first hit, when a
     * key occurs more than once the earlier entry's time is returned. A null key equals no entry
     * and yields -1.
     */
    private static int getTime (String key) {
        int returnTime = -1;
        // stArray is built when the class loads, so the static getters work before any instance
        // is made. Each new instance rebuilds the array and replaces the shared one.
        for (String timeAndDistance : stArray) {
            // Each entry is split on every "~". pair[0] is the text before the first tilde, and
            // pair[1] is the text between the first tilde and the second, if there is a second.
            String [] pair = timeAndDistance.split("~");
            if (pair != null && pair.length > 0) {
                if (pair[0].equals(key)) {
                    // pair[1] holds the time as decimal text, such as "99", and Integer.parseInt
                    // turns it into seconds. A NumberFormatException from a non-integer value is
                    // not caught in this method and goes to the caller.
                    returnTime = Integer.parseInt(pair[1]);
                    break;
                }
            }
        }
        return returnTime;
    }
    
    /**
     * Compute the going adjusted standard time
     * @param raceName course and distance
     * @param going the going description
     * @return the adjusted time in seconds
     */
    public static double getGoingAdjustedTime (String raceName, String going) {
        // Stays 0.0 when the race is not found. A miss therefore reaches the rounding step as 0.0,
        // not as -1.
        double goingAdjustedTime = 0.0;
        // A miss returns -1, which casts to -1.0 and fails the positive test on the next line, so
        // no going factor is applied.
        double standardTime = (double) getStandardTime(raceName); // seconds
        if (standardTime > 0) {
            // Going strings are matched exactly and are case-sensitive. going must not be null
            // whenever the race is found, because equals is called on it. For Ascot 1m (99 s),
            // Firm gives 99 × 0.99 = 98.01.
            if (going.equals("Firm")) {
                goingAdjustedTime = standardTime * .99;
            } else if (going.equals("Good/Firm")) {
                // Good/Firm uses a factor of 1.00, so the standard time comes back unchanged: 99.0
                // for Ascot 1m.
                goingAdjustedTime = standardTime * 1.00;
            } else if (going.equals("Good")) {
                // Good adds two percent. For Ascot 1m, 99 × 1.02 = 100.98.
                goingAdjustedTime = standardTime * 1.02;
            } else if (going.equals("Good/Soft")) {
                // Good/Soft adds three percent. For Ascot 1m, 99 × 1.03 = 101.97.
                goingAdjustedTime = standardTime * 1.03;
            } else if (going.equals("Soft")) {
                // Soft adds five percent. For Ascot 1m, 99 × 1.05 = 103.95.
                goingAdjustedTime = standardTime * 1.05;
            } else if (going.equals("Heavy")) {
                // Heavy adds ten percent, the largest factor. For Ascot 1m, 99 × 1.1 = 108.9.
                goingAdjustedTime = standardTime * 1.1;
            } else {
                // Any other going string, including a differently cased one such as "good", falls
                // through to here and returns the unadjusted standard time.
                goingAdjustedTime = standardTime; // no adjustments
            }
        }
        // Every path, including the 0.0 result for a miss, goes through Utils.roundDouble before
        // it is returned.
        return Utils.roundDouble(goingAdjustedTime);
    }
    
    /**
     * Get the going adjusted time in ms
     * @param raceName course and distance
     * @param going the going description
     * @return the adjusted time in milliseconds, or -1 if not found
     */
    public static long getGoingAdjustedMillis (String raceName, String going) {
        // -1 marks a race that was not found or an adjusted time that is not positive.
        long goingAdjustedTime = -1;
        // Delegates to getGoingAdjustedTime, so the same exact-match going rules, null
        // precondition and not-found handling apply here.
        double timeDouble = getGoingAdjustedTime(raceName, going);
        // Only a positive adjusted time is converted to milliseconds; any other value leaves the
        // result at -1.
        if (timeDouble > 0) {
            // The adjusted time is rounded to whole seconds before it is scaled, so the result is
            // always a multiple of 1000. For example, 100.98 s rounds to 101 and gives 101000 ms,
            // so the sub-second part of the going adjustment is lost. The cast applies only to the
            // literal 1000, and the product is a long.
            goingAdjustedTime = (long) 1000 * Math.round(timeDouble);
        }
        return goingAdjustedTime;
    }
}
