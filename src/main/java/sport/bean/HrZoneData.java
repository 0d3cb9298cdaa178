/*
 * Holds five int slots and a fixed type code. matchesFilter reads warmUpPer as packed masks of
 * comparisons between the other slots, and toString picks heart-rate or GPS offset labels
 * according to type.
 */
package sport.bean;

public final class HrZoneData {

    /**
     * Leaves all five slots at 0 for the caller to fill.
     */
    public HrZoneData(int type) {
        this.type = type;
    }

    /**
     * Sets type 3, so toString falls back to Object's default form for objects built here.
     */
    public HrZoneData(int warmUpPer, int fatBurningPer, int aerobicPer, int anaerobicPer, int limitPer, long reserved) {
        this.type = 3;
        this.warmUpPer = warmUpPer;
        this.burnFatPer = fatBurningPer;
        this.aerobicPer = aerobicPer;
        this.anaerobicPer = anaerobicPer;
        this.limitPer = limitPer;
    }

    public int warmUpPer;
    public int burnFatPer;
    public int aerobicPer;
    public int anaerobicPer;
    public int limitPer;
    public final int type;


    /**
     * Four groups, in bits 0-2, 4-6, 8-10 and 12-14, each gate one comparison, and a group of all
     * zeros is skipped. Example: warmUpPer 0x0004 with anaerobicPer 30 and burnFatPer 40 gives
     * flag 4, which is set, so the first test passes.
     */
    public boolean matchesFilter() {
        // warmUpPer holds a 3-bit mask per comparison: 1 = greater, 2 = equal, 4 = less
        if ((warmUpPer & 0x07) != 0) {
            int flag = anaerobicPer > burnFatPer ? 0x01 : (anaerobicPer == burnFatPer ? 0x02 : 0x04);
            if ((warmUpPer & flag) == 0) {
                return false;
            }
        }
        // This group compares anaerobicPer against aerobicPer, with the flag shifted into bits
        // 4-6.
        if ((warmUpPer & 0x70) != 0) {
            int flag = anaerobicPer > aerobicPer ? 0x01 : (anaerobicPer == aerobicPer ? 0x02 : 0x04);
            if ((warmUpPer & (flag << 4)) == 0) {
                return false;
            }
        }
        // The last two groups repeat the tests with limitPer in place of anaerobicPer.
        if ((warmUpPer & 0x700) != 0) {
            int flag = limitPer > burnFatPer ? 0x01 : (limitPer == burnFatPer ? 0x02 : 0x04);
            if ((warmUpPer & (flag << 8)) == 0) {
                return false;
            }
        }
        if ((warmUpPer & 0x7000) != 0) {
            int flag = limitPer > aerobicPer ? 0x01 : (limitPer == aerobicPer ? 0x02 : 0x04);
            if ((warmUpPer & (flag << 12)) == 0) {
                return false;
            }
        }
        // Reached when every active group matched; warmUpPer 0 enables no group and always gives
        // true.
        return true;
    }

    @Override
    public String toString() {
        if (type == 0) {
            return "HrZoneData{" +
                    "warm_up_per=" + warmUpPer +
                    ", burn_fat_per=" + burnFatPer +
                    ", aerobic_per=" + aerobicPer +
                    ", anaerobic_per=" + anaerobicPer +
                    ", limit_per=" + limitPer +
                    '}';
        }
        // Type 1 prints the same slots under GPS offset labels.
        if (type == 1) {
            return "GpsItemOffsetBean{" +
                    "mType=" + warmUpPer +
                    ", mLngDir=" + burnFatPer +
                    ", mLatDir=" + aerobicPer +
                    ", mLngOffset=" + anaerobicPer +
                    ", mLatOffset=" + limitPer +
                    '}';
        }
        return super.toString();
    }
}
