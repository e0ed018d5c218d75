/*
 * Holds per-transaction reader settings with defaults: timeout 60, transType 1, mode 1, card
 * length 12, enabled. It turns transType into a list of tag templates and a display name. Each
 * lookup returns cachedTagList or cachedDisplayName when that field is non-null, and otherwise
 * rebuilds its value on every call, since neither method writes its cache. Transaction kinds are
 * matched through HashCodes.ordinalOf, and for the tag list also through TagSwitchMap.byOrdinal.
 */
package app.bluetooth;

import okio.z_2;

import enums.HashCodes;

import app.handlers.SharedHelpers;

import java.util.ArrayList;
import java.util.Locale;

public final class ReaderConfig {

    public byte timeoutSeconds = 60;
    public String cachedDisplayName = null;
    public long startTime = 0L;
    public ArrayList cachedTagList = null;

    public int transType = 1;

    public byte mode = 1;

    public byte cardLength = 12;

    public byte status = 0;
    public String lastError = "";

    public byte lastResult = -1;

    public boolean enabled = true;

    /**
     * список тегов в зависимости от типа транзакции
     */
    public final ArrayList getTagTemplates() {
        ArrayList tagList = this.cachedTagList;
        // A newly built list is returned without being stored in cachedTagList, so each call
        // without a cache allocates again.
        if (tagList == null) {
            Locale locale = LocaleConfig.locale;
            ArrayList list = new ArrayList<>();
            // Cases 1 to 12 share the full set of twenty tags, and case 15 uses the same set
            // without z_2.G, which leaves nineteen. Only these two paths break out of the switch
            // to append z_2.K.
            switch (TagSwitchMap.byOrdinal[HashCodes.ordinalOf(this.transType)]) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12: {
                    list.add(z_2.n);
                    list.add(z_2.r);
                    list.add(z_2.t);
                    list.add(z_2.I);
                    list.add(z_2.p);
                    list.add(z_2.D);
                    list.add(z_2.F);
                    list.add(z_2.H);
                    list.add(z_2.u);
                    list.add(z_2.E);
                    list.add(z_2.o);
                    list.add(z_2.B);
                    list.add(z_2.v);
                    list.add(z_2.A);
                    list.add(z_2.y);
                    list.add(z_2.C);
                    list.add(z_2.s);
                    list.add(z_2.G);
                    list.add(z_2.x_3);
                    list.add(z_2.z);
                    break;
                }
                // Case 13 returns five tags including z_2.J, with no z_2.K appended.
                case 13: {
                    list.add(z_2.D);
                    list.add(z_2.z);
                    list.add(z_2.t);
                    list.add(z_2.p);
                    list.add(z_2.J);
                    return list;
                }
                // Case 14 returns eleven tags, also ending with z_2.F and without z_2.K.
                case 14: {
                    list.add(z_2.A);
                    list.add(z_2.D);
                    list.add(z_2.I);
                    list.add(z_2.z);
                    list.add(z_2.t);
                    list.add(z_2.n);
                    list.add(z_2.p);
                    list.add(z_2.o);
                    list.add(z_2.J);
                    list.add(z_2.B);
                    list.add(z_2.F);
                    return list;
                }
                case 15: {
                    list.add(z_2.n);
                    list.add(z_2.r);
                    list.add(z_2.t);
                    list.add(z_2.I);
                    list.add(z_2.p);
                    list.add(z_2.D);
                    list.add(z_2.F);
                    list.add(z_2.H);
                    list.add(z_2.u);
                    list.add(z_2.E);
                    list.add(z_2.o);
                    list.add(z_2.B);
                    list.add(z_2.v);
                    list.add(z_2.A);
                    list.add(z_2.y);
                    list.add(z_2.C);
                    list.add(z_2.s);
                    list.add(z_2.x_3);
                    list.add(z_2.z);
                    break;
                }
                // Any other mapped value yields an empty list rather than null.
                default:
                    return list;
            }
            // Reached only from cases 1 to 12 and 15, giving 21 and 20 tags respectively.
            list.add(z_2.K);
            return list;
        }

        return tagList;
    }

    /**
     * получить название транзакции соглсно номера
     */
    public final String getTransactionName() {
        String displayName = this.cachedDisplayName;
        if (displayName == null) {
            // Chinese names are used when the configured locale's text contains Locale.CHINA's
            // text, such as "zh_CN". Every other locale gets the English branch.
            boolean chinaEnv = LocaleConfig.locale.toString().contains(Locale.CHINA.toString());

            if (!chinaEnv) {
                // Only ordinals 0 and 1 have English names here. Every other ordinal, including 7
                // and 8, falls back to describeTransactionFunction with the raw transType.
                switch (HashCodes.ordinalOf(this.transType)) {
                    case 0:
                        return "Balance";
                    case 1:
                        return "Sale";
                    default:
                        return SharedHelpers.describeTransactionFunction(this.transType);
                }
            } else {
                // Ordinals 0, 1, 7 and 8 return fixed Chinese names, and the rest use the same
                // fallback as the English branch.
                switch (HashCodes.ordinalOf(this.transType)) {
                    case 0:
                        return "余额查询";
                    case 1:
                        return "消费";
                    case 7:
                        return "退货";
                    case 8:
                        return "消费撤销";
                    default:
                        return SharedHelpers.describeTransactionFunction(this.transType);
                }
            }
        }

        return displayName;
    }

}
