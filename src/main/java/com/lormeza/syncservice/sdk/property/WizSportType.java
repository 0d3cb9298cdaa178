/*
 * Maps sport types to integer codes and back. Each constant stores its code, and the static block
 * walks values() once at class load and puts every constant into a map keyed by that code.
 * fromValue and a(int) read the map, while getValue and b() return the stored code. Codes run
 * without gaps from 0x00 to 0x78, then jump to 0xFF.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

/**
 * Ordinal and code agree from SPORT_TYPE_OUTDOOR_RUN at 0 through SPORT_TYPE_MAX at 0x78, but
 * SPORT_TYPE_INVALID has ordinal 0x79 and code 0xFF, so a code must be looked up through fromValue
 * rather than values()[code].
 */
public enum WizSportType {
    SPORT_TYPE_OUTDOOR_RUN(0x00),

    SPORT_TYPE_INDOOR_RUN(0x01),

    SPORT_TYPE_OUTDOOR_WALK(0x02),

    SPORT_TYPE_INDOOR_WALK(0x03),

    SPORT_TYPE_OUTDOOR_CYCLE(0x04),

    SPORT_TYPE_INDOOR_CYCLE(0x05),

    SPORT_TYPE_POOL_SWIM(0x06),

    SPORT_TYPE_OPEN_WATER_SWIM(0x07),

    SPORT_TYPE_HIKING(0x08),

    SPORT_TYPE_MOUNTAIN_CLIMBING(0x09),

    SPORT_TYPE_TRAIL_RUNNING(0x0A),

    SPORT_TYPE_STAIR_CLIMBING(0x0B),

    SPORT_TYPE_SURFING(0x0C),

    SPORT_TYPE_SAILING(0x0D),

    SPORT_TYPE_WINDSURFING(0x0E),

    SPORT_TYPE_ROWING(0x0F),

    SPORT_TYPE_POWER_BOATING(0x10),

    SPORT_TYPE_WATER_POLO(0x11),

    SPORT_TYPE_PADDLEBOARDING(0x12),

    SPORT_TYPE_RAFTING(0x13),

    SPORT_TYPE_KAYAKING(0x14),

    SPORT_TYPE_SNORKELLING(0x15),

    SPORT_TYPE_DIVING(0x16),

    SPORT_TYPE_SNOWBOARDING(0x17),

    SPORT_TYPE_SKIING(0x18),

    SPORT_TYPE_CROSS_COUNTRY_SKIING(0x19),

    SPORT_TYPE_BOBSLEIGH(0x1A),

    SPORT_TYPE_SLEDDING(0x1B),

    SPORT_TYPE_ICE_HOCKEY(0x1C),

    SPORT_TYPE_ICE_SKATING(0x1D),

    SPORT_TYPE_CURVING(0x1E),

    SPORT_TYPE_GOLF(0x1F),

    SPORT_TYPE_SQUASH(0x20),

    SPORT_TYPE_SOCCER(0x21),

    SPORT_TYPE_BASKETBALL(0X22),

    SPORT_TYPE_BILLIARDS(0X23),

    SPORT_TYPE_BADMINTON(0X24),

    SPORT_TYPE_HOCKEY(0X25),

    SPORT_TYPE_AMERICAN_FOOTBALL(0X26),

    SPORT_TYPE_TENNIS(0X27),

    SPORT_TYPE_VOLLEYBALL(0X28),

    SPORT_TYPE_BASEBALL(0X29),

    SPORT_TYPE_BOWLING(0X2A),

    SPORT_TYPE_HANDBALL(0X2B),

    SPORT_TYPE_CRICKET(0X2C),

    SPORT_TYPE_SHUTTLECOCK(0X2D),

    SPORT_TYPE_TABLE_TENNIS(0X2E),

    SPORT_TYPE_BEACH_FOOTBALL(0X2F),

    SPORT_TYPE_BEACH_VOLLEYBALL(0X30),

    SPORT_TYPE_INDOOR_CYCLING(0X31),

    SPORT_TYPE_STEPPER(0X32),

    SPORT_TYPE_ROWER(0X33),

    SPORT_TYPE_ELLIPTICAL(0X34),

    SPORT_TYPE_PULL_UP(0X35),

    SPORT_TYPE_STAIR_CLIMBER(0X36),

    SPORT_TYPE_CARDIO_CRUISE(0X37),

    SPORT_TYPE_PULL_DOWN(0X38),

    SPORT_TYPE_AEROBICS(0X39),

    SPORT_TYPE_SIT_UPS(0X3A),

    SPORT_TYPE_PLANK(0X3B),

    SPORT_TYPE_PUSH_UP(0X3C),

    SPORT_TYPE_SQUAT(0X3D),

    SPORT_TYPE_JUMPING_JACK(0X3E),

    SPORT_TYPE_HIGH_KNEE_LIFT(0X3F),

    SPORT_TYPE_GYMNASTICS(0X40),

    SPORT_TYPE_YOGA(0X41),

    SPORT_TYPE_PILATES(0X42),

    SPORT_TYPE_CORE_TRAINING(0X43),

    SPORT_TYPE_STRETCHING(0X44),

    SPORT_TYPE_HIIT(0X45),

    SPORT_TYPE_GROUP_CALLISTHENICS(0X46),

    SPORT_TYPE_BODY_BUILDING_EXERCISE(0X47),

    SPORT_TYPE_WEIGHTLIFTING(0X48),

    SPORT_TYPE_DEADLIFT(0X49),

    SPORT_TYPE_BARBELL(0X4A),

    SPORT_TYPE_DUMBBELLS(0X4B),

    SPORT_TYPE_BOXING(0X4C),

    SPORT_TYPE_KICKBOXING(0X4D),

    SPORT_TYPE_KARATE(0X4E),

    SPORT_TYPE_TAI_CHI(0X4F),

    SPORT_TYPE_FENCING(0X50),

    SPORT_TYPE_MARTIAL_ARTS(0X51),

    SPORT_TYPE_HORSE_RIDING(0X52),

    SPORT_TYPE_FISHING(0X53),

    SPORT_TYPE_KITE_FLYING(0X54),

    SPORT_TYPE_HULA_HOOP(0X55),

    SPORT_TYPE_TRAMPOLINE(0X56),

    SPORT_TYPE_DISC_SPORTS(0X57),

    SPORT_TYPE_TUG_OF_WAR(0X58),

    SPORT_TYPE_DARTS(0X59),

    SPORT_TYPE_ARCHERY(0X5A),

    SPORT_TYPE_KETTLEBELL_MOTION(0X5B),

    SPORT_TYPE_SKATEBOARDING(0X5C),

    SPORT_TYPE_JUMP_ROPE(0X5D),

    SPORT_TYPE_STREET_DANCE(0X5E),

    SPORT_TYPE_BALLET(0X5F),

    SPORT_TYPE_ZUMBA_DANCE(0X60),

    SPORT_TYPE_LATIN_DANCE(0X61),

    SPORT_TYPE_JAZZ_DANCE(0X62),

    SPORT_TYPE_FOLK_DANCE(0X63),

    SPORT_TYPE_OTHER_DANCES(0X64),

    SPORT_TYPE_SOCIAL_DANCE(0X65),

    SPORT_TYPE_ART_SWIM(0X66),

    SPORT_TYPE_WATER_SKI(0X67),

    SPORT_TYPE_KITESURF(0X68),

    SPORT_TYPE_FIGURE_SKA(0X69),

    SPORT_TYPE_PARALLEL(0X6A),

    SPORT_TYPE_SIT_UP_EQUI(0X6B),

    SPORT_TYPE_HURDLES(0X6C),

    SPORT_TYPE_BATTLING_ROPE(0X6D),

    SPORT_TYPE_RELEX(0X6E),

    SPORT_TYPE_BENCH_PRESS(0X6F),

    SPORT_TYPE_WRESTLING(0X70),

    SPORT_TYPE_KICKBOX(0X71),

    SPORT_TYPE_MUAY_THAI(0X72),

    SPORT_TYPE_ROCK_CLIMBING(0X73),

    SPORT_TYPE_PARAGLIDING(0X74),

    SPORT_TYPE_ROLLER_SKATING(0X75),

    SPORT_TYPE_PARKOUR(0X76),

    SPORT_TYPE_SQUARE_DANCING(0X77),

    /**
     * SPORT_TYPE_MAX is an ordinary constant with code 0x78, so fromValue(0x78) returns it; codes
     * 0x79 to 0xFE have no constant.
     */
    SPORT_TYPE_MAX(0X78),

    /**
     * fromValue(0xFF) returns SPORT_TYPE_INVALID, whereas an unlisted code such as 0x79 returns
     * null, so codes outside 0x00 to 0x78 can produce two different outcomes.
     */
    SPORT_TYPE_INVALID(0XFF),;

    private static final Map<Integer, WizSportType> map = new HashMap<>();

    static {
        // Enum constants are created before this static block runs, so values() already holds
        // every constant; each code is distinct, so no put overwrites another.
        for (WizSportType enumType : WizSportType.values()) {
            map.put(enumType.getValue(), enumType);
        }
    }

    private final int value;

    WizSportType(int value) {
        this.value = value;
    }

    public static WizSportType fromValue(int value) {
        // The int is boxed to Integer for the lookup; a miss yields null, not an exception.
        return map.get(value);
    }

    public final int getValue() {
        return value;
    }

    /**
     * Delegates to fromValue and shares its null result for unknown codes.
     */
    public static WizSportType a(int value) {
        return fromValue(value);
    }

    /**
     * Returns the same code as getValue.
     */
    public final int b() {
        return getValue();
    }
}
