/*
 * Maps store product IDs to an Adjust event token and a price, kept in three static lists that the
 * lookup methods search. Each lookup builds its list lazily on the first call, then scans it in
 * order and returns the first entry whose product ID equals the argument, or null when none does.
 * Instances are immutable, since the fields are set only in the constructor and have no setters.
 * The lookups and constructor are package-private, so only code in this package can call them.
 */
package jp.co.welrovan.game;

import java.util.ArrayList;
import java.util.List;

public class AdjustPurchaseEvent {

    private String productId;
    private String adjustToken;
    private double price;

    /**
     * Covers the eight main products; a null or unknown productId returns null, because
     * String.equals(null) is false.
     */
    static AdjustPurchaseEvent getPurchaseEvent(String productId) {
        // Built once, on the first lookup, and reused by every later call.
        if (list == null) {
            list = new ArrayList<>();
            list.add(new AdjustPurchaseEvent("jp.co.welrovan.lovedistance_001", "zbe5dc", 120));
            list.add(new AdjustPurchaseEvent("jp.co.welrovan.lovedistance_002", "ktu2x7", 600));
            list.add(new AdjustPurchaseEvent("jp.co.welrovan.lovedistance_003", "2l9z0b", 1080));
            list.add(new AdjustPurchaseEvent("jp.co.welrovan.lovedistance_004", "ey75by", 2000));
            list.add(new AdjustPurchaseEvent("jp.co.welrovan.lovedistance_005", "529t00", 3000));
            list.add(new AdjustPurchaseEvent("jp.co.welrovan.lovedistance_006", "emwmq4", 4800));
            list.add(new AdjustPurchaseEvent("jp.co.welrovan.lovedistance_007", "wr6uo0", 6800));
            list.add(new AdjustPurchaseEvent("jp.co.welrovan.lovedistance_008", "qjon4n", 9800));
        }
        // A linear scan, so if a product ID appeared twice the earlier entry would win.
        for (AdjustPurchaseEvent event : list) {
            if (event.getProductId().equals(productId)) {
                return event;
            }
        }
        return null;
    }

    /**
     * Filled only by getPurchaseEvent; it stays null until that method is first called.
     */
    private static List<AdjustPurchaseEvent> list;

    /**
     * Searches the 42 side-story products, with the same null-on-miss and first-match rules as
     * getPurchaseEvent.
     */
    static AdjustPurchaseEvent getSideStoryPurchaseEvent(String productId) {
        if (sideStorylist == null) {
            sideStorylist = new ArrayList<>();
            // Series 3001 to 3004 each have three parts; each part holds an _1 entry at 720 and _2
            // and _all entries at 360, for 36 entries in all.
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.lovedistance_sidestory_3001_1_1", "r6dbif", 720));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.lovedistance_sidestory_3001_1_2", "93rx1v", 360));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.lovedistance_sidestory_3001_1_all", "fze0ts", 360));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.lovedistance_sidestory_3001_2_1", "2987py", 720));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.lovedistance_sidestory_3001_2_2", "6ewxq1", 360));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.lovedistance_sidestory_3001_2_all", "omnnp2", 360));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.lovedistance_sidestory_3001_3_1", "cdhy13", 720));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.lovedistance_sidestory_3001_3_2", "5xr908", 360));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.lovedistance_sidestory_3001_3_all", "yosn68", 360));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.lovedistance_sidestory_3002_1_1", "99ae5s", 720));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.lovedistance_sidestory_3002_1_2", "9kna2e", 360));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.lovedistance_sidestory_3002_1_all", "7q8s4m", 360));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.lovedistance_sidestory_3002_2_1", "gqdf4r", 720));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.lovedistance_sidestory_3002_2_2", "hz5717", 360));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.lovedistance_sidestory_3002_2_all", "l9zhiv", 360));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.lovedistance_sidestory_3002_3_1", "h9lt39", 720));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.lovedistance_sidestory_3002_3_2", "n459l0", 360));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.lovedistance_sidestory_3002_3_all", "roy8gx", 360));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.lovedistance_sidestory_3003_1_1", "3l97ms", 720));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.lovedistance_sidestory_3003_1_2", "nc4rb9", 360));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.lovedistance_sidestory_3003_1_all", "qqv3ix", 360));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.lovedistance_sidestory_3003_2_1", "3rykqq", 720));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.lovedistance_sidestory_3003_2_2", "7og6ov", 360));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.lovedistance_sidestory_3003_2_all", "p3xjev", 360));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.lovedistance_sidestory_3003_3_1", "p4k9ol", 720));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.lovedistance_sidestory_3003_3_2", "qr9xyu", 360));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.lovedistance_sidestory_3003_3_all", "mg7sa9", 360));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.lovedistance_sidestory_3004_1_1", "6rnf0o", 720));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.lovedistance_sidestory_3004_1_2", "u7lg0g", 360));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.lovedistance_sidestory_3004_1_all", "xn44cc", 360));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.lovedistance_sidestory_3004_2_1", "77tqk3", 720));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.lovedistance_sidestory_3004_2_2", "3wey3k", 360));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.lovedistance_sidestory_3004_2_all", "rgtq9o", 360));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.lovedistance_sidestory_3004_3_1", "nlmp2c", 720));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.lovedistance_sidestory_3004_3_2", "kmyjux", 360));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.lovedistance_sidestory_3004_3_all", "1wst6s", 360));

            // Series 3005 and 3006 list only an _1 entry per part, each at 360, adding six
            // entries.
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.lovedistance_sidestory_3005_1_1", "c0ju3u", 360));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.lovedistance_sidestory_3005_2_1", "tt0lyz", 360));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.lovedistance_sidestory_3005_3_1", "bioo8c", 360));

            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.lovedistance_sidestory_3006_1_1", "unin8w", 360));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.lovedistance_sidestory_3006_2_1", "npzsma", 360));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.lovedistance_sidestory_3006_3_1", "auigy6", 360));
        }
        for (AdjustPurchaseEvent event : sideStorylist) {
            if (event.getProductId().equals(productId)) {
                return event;
            }
        }
        return null;
    }

    /**
     * Filled only by getSideStoryPurchaseEvent, on its first call.
     */
    private static List<AdjustPurchaseEvent> sideStorylist;

    static AdjustPurchaseEvent getBonusStoryPurchaseEvent(String productId) {
        if (bonusStorylist == null) {
            bonusStorylist = new ArrayList<>();
        }
        for (AdjustPurchaseEvent event : bonusStorylist) {
            if (event.getProductId().equals(productId)) {
                return event;
            }
        }
        return null;
    }

    private static List<AdjustPurchaseEvent> bonusStorylist;

    /**
     * Stores its arguments exactly as given; price is kept as a double with no rounding or
     * currency conversion.
     */
    AdjustPurchaseEvent(String productId, String adjustToken, double price) {
        this.productId = productId;
        this.adjustToken = adjustToken;
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public String getAdjustToken() {
        return adjustToken;
    }

    public double getPrice() {
        return price;
    }
}
