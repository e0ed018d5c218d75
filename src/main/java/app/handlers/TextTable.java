/*
 * Returns one of a fixed set of strings chosen by the index given at construction, so a TextTable
 * can be passed where text is wanted and read through toString. Each string is rebuilt from a byte
 * array on every call, with no caching, and decoded with the platform default charset. Indices 0
 * to 12 and 14 are built inline; 13 and 15 to 28 delegate to private helpers, and every other
 * index, including negatives, falls through to textP.
 */
package app.handlers;

public final class TextTable {
    /**
     * Fixed at construction; no range check is made, since the default branch of toString accepts
     * any value.
     */
    public final int index;
    public TextTable(int index) { this.index = index; }
    /**
     * The helper order does not follow the index order: index 21 returns textA while 13 returns
     * textB, so adding or moving a case means checking which helper it points to.
     */
    @Override public String toString() {
        switch (index) {
            // Each literal is narrowed by a (byte) cast, which keeps only its low eight bits, so
            // changing a literal's higher bits changes nothing in the text; new String(byte[])
            // then decodes with the default charset, so a platform with a different default can
            // yield different characters from the same bytes.
            case 0: { byte[] bytes = {(byte) 3732836, (byte) 3301487, (byte) 21853559, (byte) 2414, (byte) 3436, (byte) 7273, (byte) 16059758, (byte) 207717, (byte) 3289155, (byte) 642165, (byte) 502717299, (byte) 116, (byte) 153455, (byte) 50797, (byte) 534919525, (byte) 6514, (byte) 1834578, (byte) 15973, (byte) 145520, (byte) 1135, (byte) 66899058, (byte) 372}; return new String(bytes); }
            case 1: { byte[] bytes = {(byte) 30831, (byte) 4244336, (byte) 1232229, (byte) 1454194, (byte) 78466657, (byte) 999796, (byte) 609391, (byte) 24178, (byte) 2374, (byte) 85352037, (byte) 65140, (byte) 14947, (byte) 23912}; return new String(bytes); }
            case 2: { byte[] bytes = {(byte) 100, (byte) 698563700, (byte) 360, (byte) 208140105, (byte) 72302, (byte) 102, (byte) 111, (byte) 154926658, (byte) 864121, (byte) 589, (byte) 13654639, (byte) 52066, (byte) 464206697, (byte) 135532, (byte) 4037733}; return new String(bytes); }
            case 3: { byte[] bytes = {(byte) 1838183, (byte) 447657317, (byte) 48349812, (byte) 148706125, (byte) 1751161, (byte) 14691907, (byte) 343151, (byte) 90733, (byte) 213101, (byte) 105, (byte) 1130355, (byte) 1651, (byte) 22426729, (byte) 367, (byte) 700859502}; return new String(bytes); }
            case 4: { byte[] bytes = {(byte) 110, (byte) 40332645, (byte) 85631607, (byte) 37298768, (byte) 97, (byte) 633, (byte) 109, (byte) 79839333, (byte) 57201262, (byte) 669489268, (byte) 9800, (byte) 58985, (byte) 1907, (byte) 7377524, (byte) 15849327, (byte) 25458, (byte) 15737}; return new String(bytes); }
            case 5: { byte[] bytes = {(byte) 158824756, (byte) 27448, (byte) 38030642, (byte) 309, (byte) 56, (byte) 135223, (byte) 140935736, (byte) 111160, (byte) 825, (byte) 632190774, (byte) 308, (byte) 54, (byte) 22573, (byte) 1005668, (byte) 15350378, (byte) 44086, (byte) 5479, (byte) 228197480, (byte) 150926385, (byte) 6388841, (byte) 3744883, (byte) 163945, (byte) 28136815, (byte) 56, (byte) 21607, (byte) 783846456, (byte) 4247344, (byte) 305, (byte) 99, (byte) 117809, (byte) 436335473, (byte) 39984, (byte) 300903, (byte) 787330678, (byte) 674361, (byte) 3443, (byte) 7295843, (byte) 19568177, (byte) 5230, (byte) 104, (byte) 109, (byte) 630, (byte) 356, (byte) 749135475, (byte) 35957, (byte) 129191982, (byte) 353, (byte) 368, (byte) 3539056, (byte) 4211, (byte) 5937710, (byte) 7517543, (byte) 21797999, (byte) 60944495, (byte) 3431, (byte) 18190956, (byte) 371557, (byte) 487797, (byte) 153548147, (byte) 27493, (byte) 1346930, (byte) 20067, (byte) 3183, (byte) 110, (byte) 21876, (byte) 15717, (byte) 56174, (byte) 335204468, (byte) 127278, (byte) 6243, (byte) 156585583, (byte) 6509}; return new String(bytes); }
            case 6: { byte[] bytes = {(byte) 37487, (byte) 112, (byte) 6925669, (byte) 4978, (byte) 9106273, (byte) 4980, (byte) 2927, (byte) 21242994, (byte) 223603, (byte) 192047}; return new String(bytes); }
            case 7: { byte[] bytes = {(byte) 734697071, (byte) 11636, (byte) 1396, (byte) 949421648, (byte) 2412, (byte) 91489, (byte) 3694, (byte) 2019955}; return new String(bytes); }
            case 8: { byte[] bytes = {(byte) 993136, (byte) 50977889, (byte) 1145, (byte) 2345069, (byte) 1637, (byte) 366, (byte) 104755572, (byte) 10567, (byte) 89185, (byte) 680564, (byte) 57957, (byte) 123471479, (byte) 160865, (byte) 3449, (byte) 1855059, (byte) 2016884, (byte) 353, (byte) 372, (byte) 1210741, (byte) 60001139}; return new String(bytes); }
            case 9: { byte[] bytes = {(byte) 5744, (byte) 43946611, (byte) 73793, (byte) 2097249, (byte) 1380, (byte) 104, (byte) 2801249, (byte) 860090209, (byte) 370290, (byte) 336, (byte) 3937, (byte) 121, (byte) 1833042, (byte) 13157, (byte) 113, (byte) 15989, (byte) 3010661, (byte) 130669939, (byte) 20084}; return new String(bytes); }
            case 10: { byte[] bytes = {(byte) 3593575, (byte) 3770725, (byte) 5075828, (byte) 340, (byte) 13167, (byte) 24642, (byte) 24929, (byte) 110, (byte) 9327211, (byte) 10867}; return new String(bytes); }
            case 11: { byte[] bytes = {(byte) 2416, (byte) 16755, (byte) 24897, (byte) 30483812, (byte) 167780, (byte) 2626, (byte) 124503653, (byte) 308382318, (byte) 30221413, (byte) 102, (byte) 7017, (byte) 59491, (byte) 35409513, (byte) 26465, (byte) 12969074, (byte) 30398841}; return new String(bytes); }
            case 12: { byte[] bytes = {(byte) 2928, (byte) 5491, (byte) 18497, (byte) 869, (byte) 740733808, (byte) 103795, (byte) 82, (byte) 1125, (byte) 292314737, (byte) 33279349, (byte) 101, (byte) 811101811, (byte) 1908}; return new String(bytes); }
            // Index 13 and indices 15 onward call helpers kept outside the switch, each building
            // its own array the same way as the inline cases.
            case 13: return textB();
            case 14: { byte[] bytes = {(byte) 154480, (byte) 976491891, (byte) 5882433, (byte) 7603301, (byte) 272496, (byte) 589427, (byte) 66, (byte) 97, (byte) 2414, (byte) 43964523, (byte) 18291}; return new String(bytes); }
            case 15: return textC();
            case 16: return textD();
            case 17: return textE();
            case 18: return textF();
            case 19: return textG();
            case 20: return textH();
            case 21: return textA();
            case 22: return textI();
            case 23: return textJ();
            case 24: return textK();
            case 25: return textL();
            case 26: return textM();
            case 27: return textN();
            case 28: return textO();
            // Reached for 29 and above and for any negative index, so an out-of-range TextTable
            // still yields textP's string rather than failing.
            default: return textP();
        }
    }
    /**
     * textA to textP each allocate a fresh array and String per call; none of them reads the index
     * or any other state.
     */
    private String textA() { byte[] bytes = {(byte) 2921, (byte) 29294, (byte) 102, (byte) 879, (byte) 59462, (byte) 613, (byte) 30415220, (byte) 83811, (byte) 104}; return new String(bytes); }
    private String textB() { byte[] bytes = {(byte) 15216, (byte) 85107, (byte) 5646160, (byte) 95248737, (byte) 5241, (byte) 89638255, (byte) 798120821, (byte) 1652, (byte) 4929, (byte) 356009060, (byte) 129309796, (byte) 4929, (byte) 172369763, (byte) 112464227, (byte) 367, (byte) 373, (byte) 26306158, (byte) 5209972}; return new String(bytes); }
    private String textC() { byte[] bytes = {(byte) 11879792, (byte) 2419, (byte) 105944912, (byte) 4111457, (byte) 2937, (byte) 1696177519, (byte) 1471861, (byte) 17780, (byte) 47709761, (byte) 24931, (byte) 123308387, (byte) 3183, (byte) 92286325, (byte) 25454, (byte) 1377396, (byte) 4328819}; return new String(bytes); }
    private String textD() { byte[] bytes = {(byte) 871280, (byte) 115, (byte) 3852368, (byte) 41761377, (byte) 415510137, (byte) 5924207, (byte) 520460661, (byte) 34164}; return new String(bytes); }
    private String textE() { byte[] bytes = {(byte) 112, (byte) 212339, (byte) 178000, (byte) 178720865, (byte) 254429817, (byte) 770205807, (byte) 4035445, (byte) 6772, (byte) 85, (byte) 3952, (byte) 2668, (byte) 4975, (byte) 1263201, (byte) 30256740, (byte) 133750852, (byte) 6134895, (byte) 6243}; return new String(bytes); }
    private String textF() { byte[] bytes = {(byte) 624, (byte) 36607347, (byte) 6980, (byte) 2917, (byte) 811090284, (byte) 3429, (byte) 25683316, (byte) 1423461, (byte) 17597250, (byte) 1637141861, (byte) 622, (byte) 304741}; return new String(bytes); }
    private String textG() { byte[] bytes = {(byte) 5402736, (byte) 438612083, (byte) 150850, (byte) 97, (byte) 13175406, (byte) 2070899563, (byte) 3699}; return new String(bytes); }
    private String textH() { byte[] bytes = {(byte) 468336, (byte) 8011635, (byte) 44906819, (byte) 12161889, (byte) 109827692, (byte) 191331, (byte) 885, (byte) 181612, (byte) 52577, (byte) 3880308, (byte) 208485, (byte) 7491, (byte) 7272, (byte) 73313, (byte) 626, (byte) 1155072359, (byte) 223589, (byte) 2419}; return new String(bytes); }
    private String textI() { byte[] bytes = {(byte) 36720, (byte) 2619251, (byte) 3755597, (byte) 2927, (byte) 20590, (byte) 2810725, (byte) 441721, (byte) 1124948, (byte) 790386, (byte) 1889, (byte) 728686, (byte) 60653683, (byte) 13414, (byte) 23397, (byte) 555122}; return new String(bytes); }
    private String textJ() { byte[] bytes = {(byte) 378224, (byte) 883, (byte) 169742439, (byte) 5989, (byte) 1425780, (byte) 189250, (byte) 7680357, (byte) 344174, (byte) 14437, (byte) 7782, (byte) 3945, (byte) 163427, (byte) 1570409, (byte) 1405781089, (byte) 684914, (byte) 162937}; return new String(bytes); }
    private String textK() { byte[] bytes = {(byte) 2928, (byte) 8061537, (byte) 1653113, (byte) 3955, (byte) 7792, (byte) 114, (byte) 1499241, (byte) 62725998, (byte) 14964, (byte) 4773699, (byte) 46191, (byte) 63086, (byte) 11878, (byte) 232980585, (byte) 5991}; return new String(bytes); }
    private String textL() { byte[] bytes = {(byte) 1648, (byte) 654124403, (byte) 86, (byte) 357, (byte) 1079154, (byte) 1695256937, (byte) 358, (byte) 3556473, (byte) 596380755, (byte) 64062053, (byte) 15726, (byte) 297828, (byte) 53495653, (byte) 150439538}; return new String(bytes); }
    private String textM() { byte[] bytes = {(byte) 624, (byte) 258315891, (byte) 153212242, (byte) 1495397, (byte) 103, (byte) 25476969, (byte) 405713779, (byte) 116, (byte) 14181, (byte) 355698, (byte) 351571, (byte) 613, (byte) 489400430, (byte) 96767844, (byte) 3711333, (byte) 60121970}; return new String(bytes); }
    private String textN() { byte[] bytes = {(byte) 67006832, (byte) 73587, (byte) 49509718, (byte) 3286881, (byte) 114970988, (byte) 617, (byte) 129842788, (byte) 82785, (byte) 110010740, (byte) 1055077, (byte) 44593985, (byte) 8803, (byte) 13867107, (byte) 10161263, (byte) 42621557, (byte) 721262, (byte) 116}; return new String(bytes); }
    private String textO() { byte[] bytes = {(byte) 217456, (byte) 1129, (byte) 122063470, (byte) 355, (byte) 1729135, (byte) 7965028, (byte) 6105189, (byte) 1348, (byte) 1090657, (byte) 113012, (byte) 1633}; return new String(bytes); }
    /**
     * Supplies the default text for every index outside 0 to 28.
     */
    private String textP() { byte[] bytes = {(byte) 1344109, (byte) 60015, (byte) 13622882, (byte) 2251625, (byte) 108, (byte) 411072869, (byte) 43429968, (byte) 364, (byte) 12129, (byte) 3712366, (byte) 250524742, (byte) 149264741, (byte) 3188, (byte) 132666723, (byte) 104}; return new String(bytes); }
}
