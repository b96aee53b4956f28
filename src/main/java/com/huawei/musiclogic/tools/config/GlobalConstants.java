/*
 * Holds shared constant groups nested in interfaces. MusicType maps each product kind to its
 * three-digit code, and valueOfStr turns a received code back into that kind by scanning all
 * values.
 */
package com.huawei.musiclogic.tools.config;

/**
 * Constants shared by the logic layer and the screens.
 */
public interface GlobalConstants {
    interface MusicConstants {
        /**
         * The kinds of a song's product, with the type code the platform sends in a product's
         * productType and a present's musicType ("152" full track, "154" ringtone, as the
         * purchase queries send them).
         */
        enum MusicType {
            FullTrack("152"),
            /**
             * The ringback kind, with code "153".
             */
            Rbt("153"),
            Ringtone("154");

            private final String code;

            MusicType(String code) {
                this.code = code;
            }


            /** The type of a code, or null for a code of no known type. */
            public static MusicType valueOfStr(String code) {
                for (MusicType type : values()) {
                    // The enum's code is the receiver, so a null code simply matches nothing and
                    // yields null.
                    if (type.code.equals(code)) {
                        return type;
                    }
                }
                return null;
            }
        }
    }
}
