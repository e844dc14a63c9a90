/*
 * Holds fixed tables of integer attribute IDs, one public array per named group, which other code
 * reads through the class name. Every array is in ascending numeric order. Several IDs recur
 * across groups: 2130904072 and 2130904083 make up attrsMenu and also appear in the theme, button,
 * group, header, icon, switch, tab and view arrays.
 */
package app.attrs;

/**
 * Abstract and holding only static members, so it cannot be instantiated directly.
 */
public abstract class AttributeIds {
    
    /**
     * final fixes only the array reference, so the elements stay writable, and all readers share
     * this one array. It has 25 entries. Inserting one in mid-array moves every later element to a
     * new index, so any code reading entries by position must change with it, and a new ID belongs
     * at its sorted place.
     */
    public static final int[] attrsTheme = new int[]{
            16843039, 16843040, 16843840, 2130903121, 2130903147, 2130903148, 2130903149,
            2130903150, 2130903151, 2130903152, 2130903154, 2130903155, 2130903156, 2130903157, 2130903617, 2130903828,
            2130903829, 2130903830, 2130903990, 2130903992, 2130903993, 2130903997, 2130904072, 2130904083, 2130904095
    };
    
    /**
     * Eleven IDs forming an unbroken run from 2130903206 through 2130903216.
     */
    public static final int[] attrsBadge = new int[]{
            2130903206, 2130903207, 2130903208, 2130903209, 2130903210, 2130903211, 2130903212,
            2130903213, 2130903214, 2130903215, 2130903216
    };
    
    public static final int[] attrsButton = new int[]{
            16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903226,
            2130903227, 2130903231, 2130903232, 2130903235, 2130903236, 2130903237, 2130903239, 2130903240, 2130903241,
            2130903242, 2130903243, 2130903244, 2130903245, 2130903250, 2130903251, 2130903252, 2130903254, 2130903268,
            2130903269, 2130903270, 2130903271, 2130903272, 2130903273, 2130903274, 2130903501, 2130903629, 2130903647,
            2130903652, 2130904052, 2130904072, 2130904083, 2130904101, 2130904271, 2130904286
    };
    
    public static final int[] attrsCheck = new int[]{
            2130903264, 2130903267
    };
    
    public static final int[] attrsCompound = new int[]{
            2130903265, 2130903862, 2130904070
    };
    
    public static final int[] attrsDrawer = new int[]{
            2130903145, 2130903146
    };
    
    /**
     * Its only entry, 2130903145, is also the first entry of attrsDrawer, so the two groups share
     * that ID.
     */
    public static final int[] attrsDivider = new int[]{
            2130903145
    };
    
    public static final int[] attrsFloating = new int[]{
            16843017, 16843264, 2130903614
    };
    
    public static final int[] attrsGroup = new int[]{
            16842964, 16843014, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903121,
            2130903122, 2130903406, 2130903484, 2130903646, 2130903648, 2130903650, 2130903651, 2130903653, 2130903654,
            2130903986, 2130904052, 2130904072, 2130904083, 2130904154, 2130904155, 2130904337
    };
    
    public static final int[] attrsHeader = new int[]{
            16842766, 16843027, 2130903193, 2130903675, 2130904072, 2130904083
    };
    
    /**
     * Shares 16842766, 16843027, 2130903675, 2130904072 and 2130904083 with attrsHeader, and adds
     * 2130903224, 2130904069 and 2130904114 in sorted position.
     */
    public static final int[] attrsIcon = new int[]{
            16842766, 16843027, 2130903224, 2130903675, 2130904069, 2130904072, 2130904083,
            2130904114
    };
    
    public static final int[] attrsLayout = new int[]{
            2130903451, 2130903453, 2130903454, 2130903456, 2130903725
    };
    
    public static final int[] attrsMenu = new int[]{
            2130904072, 2130904083
    };
    
    public static final int[] attrsPopup = new int[]{
            2130903433, 2130904153
    };
    
    public static final int[] attrsRating = new int[]{
            16843958, 16844144, 16844159, 2130903610, 2130903803
    };
    
    public static final int[] attrsSearch = new int[]{
            2130903823, 2130903825, 2130903969, 2130904164, 2130904322
    };
    
    /**
     * Its one ID, 2130903862, is also the middle entry of attrsCompound.
     */
    public static final int[] attrsSeek = new int[]{
            2130903862
    };
    
    public static final int[] attrsSlider = new int[]{
            2130903153
    };
    
    public static final int[] attrsSpinner = new int[]{
            2130903401, 2130903402, 2130903403, 2130903404, 2130903405, 2130903407, 2130903408,
            2130903409, 2130903410, 2130903411
    };
    
    /**
     * The first five IDs match the first five of attrsTheme, and the arrays diverge at 2130903400.
     */
    public static final int[] attrsSwitch = new int[]{
            16843039, 16843040, 16843840, 2130903121, 2130903147, 2130903400, 2130904072,
            2130904083
    };
    
    public static final int[] attrsTab = new int[]{
            16843039, 2130903077, 2130903094, 2130903118, 2130903121, 2130903122, 2130903484,
            2130903888, 2130904072, 2130904083
    };
    
    public static final int[] attrsText = new int[]{
            2130904410
    };
    
    public static final int[] attrsToolbar = new int[]{
            2130904276
    };
    
    /**
     * The largest table, with 74 entries, so check the neighbours on both sides when inserting to
     * keep the order intact.
     */
    public static final int[] attrsView = new int[]{
            16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130903169,
            2130903170, 2130903171, 2130903172, 2130903173, 2130903174, 2130903175, 2130903176, 2130903177, 2130903178,
            2130903179, 2130903412, 2130903413, 2130903414, 2130903415, 2130903416, 2130903417, 2130903420, 2130903421,
            2130903490, 2130903491, 2130903492, 2130903493, 2130903494, 2130903495, 2130903496, 2130903497, 2130903503,
            2130903504, 2130903505, 2130903506, 2130903507, 2130903508, 2130903510, 2130903511, 2130903519, 2130903624,
            2130903625, 2130903626, 2130903627, 2130903633, 2130903634, 2130903635, 2130903636, 2130903637, 2130904001,
            2130904002, 2130904003, 2130904004, 2130904005, 2130904014, 2130904015, 2130904016, 2130904023, 2130904024,
            2130904025, 2130904072, 2130904083, 2130904133, 2130904134, 2130904135, 2130904136, 2130904137, 2130904138,
            2130904139, 2130904169, 2130904170, 2130904171
    };
    
    /**
     * Its first ID, 16842804, is also the first entry of attrsButton.
     */
    public static final int[] attrsWindow = new int[]{
            16842804, 2130903499, 2130903500
    };
}
