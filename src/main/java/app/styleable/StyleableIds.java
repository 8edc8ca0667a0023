/*
 * Fixed tables of integer attribute ids for styleable lookups. Every array is in strictly
 * ascending order with no repeats. Several arrays share ids with one another, usually at different
 * positions. Because final fixes only the array reference, a write into any element changes that
 * array for every reader.
 */
package app.styleable;

/**
 * Attribute id arrays used for styleable lookups.
 */
public abstract class StyleableIds {

    /**
     * Holds 29 ids. If an array is passed to Android's obtainStyledAttributes, index i of the
     * returned TypedArray matches element i. Inserting or reordering an id therefore shifts every
     * later index that a reader relies on.
     */
    public static final int[] attrIdsA = new int[]{
            2130903095, 2130903096, 2130903097, 2130903138, 2130903139, 2130903140, 2130903141,
            2130903142, 2130903143, 2130903145, 2130903150, 2130903151, 2130903170, 2130903191, 2130903192, 2130903193,
            2130903194, 2130903195, 2130903200, 2130903203, 2130903223, 2130903231, 2130903244, 2130903248, 2130903249,
            2130903287, 2130903290, 2130903319, 2130903328};

    /**
     * Single-entry arrays such as this one, attrIdsC and attrIdsI yield one TypedArray slot, read
     * at index 0.
     */
    public static final int[] attrIdsB = new int[]{16842931};

    public static final int[] attrIdsC = new int[]{16843071};

    /**
     * Five of these six ids also occur in attrIdsA; only 2130903122 does not. Shared ids sit at
     * different indices: 2130903191 is index 3 here but index 13 in attrIdsA.
     */
    public static final int[] attrIdsD = new int[]{
            2130903095, 2130903096, 2130903122, 2130903191, 2130903290, 2130903328};

    public static final int[] attrIdsE = new int[]{
            16843033, 2130903282, 2130903317, 2130903318};

    /**
     * Holds seven ids. The first, 16842804, is also the first element of attrIdsG.
     */
    public static final int[] attrIdsF = new int[]{
            16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};

    /**
     * Holds 22 ids. 2130903178, 2130903187, 2130903297 and 2130903308 sit at indices 16, 17, 20
     * and 21 here but at 12 to 15 in attrIdsR, so an index valid for one array is wrong for the
     * other.
     */
    public static final int[] attrIdsG = new int[]{
            16842804, 2130903090, 2130903091, 2130903092, 2130903093, 2130903094, 2130903155,
            2130903156, 2130903157, 2130903158, 2130903160, 2130903161, 2130903162, 2130903163, 2130903171, 2130903176,
            2130903178, 2130903187, 2130903205, 2130903207, 2130903297, 2130903308};

    /**
     * The largest table, with 127 ids: two small ones followed by a long ascending run. A new id
     * must go in its sorted position, which renumbers every entry after it.
     */
    public static final int[] attrIdsH = new int[]{
            16842839, 16842926, 2130903040, 2130903041, 2130903042, 2130903043, 2130903044,
            2130903045, 2130903046, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903054,
            2130903055, 2130903056, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063,
            2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071, 2130903072,
            2130903076, 2130903078, 2130903079, 2130903080, 2130903081, 2130903089, 2130903101, 2130903102, 2130903103,
            2130903104, 2130903105, 2130903106, 2130903111, 2130903112, 2130903118, 2130903119, 2130903126, 2130903127,
            2130903128, 2130903129, 2130903130, 2130903131, 2130903132, 2130903133, 2130903134, 2130903135, 2130903144,
            2130903147, 2130903148, 2130903149, 2130903152, 2130903154, 2130903165, 2130903166, 2130903167, 2130903168,
            2130903169, 2130903193, 2130903199, 2130903208, 2130903209, 2130903210, 2130903211, 2130903214, 2130903215,
            2130903216, 2130903217, 2130903218, 2130903219, 2130903220, 2130903221, 2130903222, 2130903239, 2130903240,
            2130903241, 2130903243, 2130903245, 2130903253, 2130903254, 2130903255, 2130903256, 2130903259, 2130903262,
            2130903263, 2130903264, 2130903272, 2130903273, 2130903294, 2130903298, 2130903299, 2130903300, 2130903301,
            2130903302, 2130903303, 2130903304, 2130903305, 2130903306, 2130903307, 2130903329, 2130903330, 2130903331,
            2130903332, 2130903338, 2130903340, 2130903341, 2130903342, 2130903343, 2130903344, 2130903345, 2130903346,
            2130903347, 2130903348, 2130903349};

    public static final int[] attrIdsI = new int[]{2130903082};

    /**
     * Holds nine ids. The first, 16842927, is also the first element of attrIdsS.
     */
    public static final int[] attrIdsJ = new int[]{
            16842927, 16842948, 16843046, 16843047, 16843048, 2130903151, 2130903153, 2130903226,
            2130903267};

    public static final int[] attrIdsK = new int[]{16843436, 16843437};

    /**
     * Five of these six ids recur in attrIdsM; 16843232 is the exception.
     */
    public static final int[] attrIdsL = new int[]{
            16842766, 16842960, 16843156, 16843230, 16843231, 16843232};

    /**
     * Holds 23 ids: thirteen small ones first, then ten from the larger range.
     */
    public static final int[] attrIdsM = new int[]{
            16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233,
            16843234, 16843235, 16843236, 16843237, 16843375, 2130903053, 2130903073, 2130903074, 2130903084,
            2130903137, 2130903196, 2130903197, 2130903233, 2130903266, 2130903333};

    public static final int[] attrIdsN = new int[]{
            16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130903246,
            2130903285};

    public static final int[] attrIdsO = new int[]{16843126, 16843465, 2130903234};

    public static final int[] attrIdsP = new int[]{2130903235, 2130903238};

    /**
     * Holds 17 ids: four small ones followed by thirteen larger ones.
     */
    public static final int[] attrIdsQ = new int[]{
            16842970, 16843039, 16843296, 16843364, 2130903121, 2130903136, 2130903146,
            2130903190, 2130903198, 2130903206, 2130903250, 2130903251, 2130903257, 2130903258, 2130903286, 2130903291,
            2130903339};

    public static final int[] attrIdsR = new int[]{
            16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106,
            16843107, 16843108, 16843692, 16844165, 2130903178, 2130903187, 2130903297, 2130903308};

    /**
     * Holds 30 ids, ten of which also occur in attrIdsA at different positions. For example,
     * 2130903138 is index 5 here and index 3 there.
     */
    public static final int[] attrIdsS = new int[]{
            16842927, 16843072, 2130903108, 2130903123, 2130903124, 2130903138, 2130903139,
            2130903140, 2130903141, 2130903142, 2130903143, 2130903223, 2130903224, 2130903225, 2130903227, 2130903229,
            2130903230, 2130903244, 2130903287, 2130903288, 2130903289, 2130903319, 2130903320, 2130903321, 2130903322,
            2130903323, 2130903324, 2130903325, 2130903326, 2130903327};

    public static final int[] attrIdsT = new int[]{16842964, 2130903098, 2130903099};

    /**
     * The first id, 16842960, also appears in attrIdsL and attrIdsM.
     */
    public static final int[] attrIdsU = new int[]{16842960, 16842994, 16842995};
}
