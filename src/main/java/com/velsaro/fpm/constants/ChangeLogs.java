/*
 * Stores release version labels and their notes as paired static strings, with each version field
 * followed by its notes field. Static getters expose most of the pairs. Nothing is computed: every
 * getter returns its field as it stands when called. The fields are public and not final, so code
 * elsewhere can reassign them, and the getters then return the new text.
 */
package com.velsaro.fpm.constants;

public final class ChangeLogs {
    /**
     * The marker is initialised at class load, before the strings below. It reads none of them, so
     * the field order does not matter.
     */
    public static final ConstructorMarker marker = new ConstructorMarker((byte) 0);
    /**
     * version1_0 has two dot-separated parts, while every later label has four. Splitting on dots
     * therefore gives arrays of different lengths.
     */
    public static String version1_0 = "1.0";
    public static String notes1_0 = "Initial release.";
    public static String version1_0_2 = "1.0.20200108.2";
    /**
     * Each notes string separates its entries with a blank line (\n\n), and each entry reads area,
     * space-hyphen-space, text. Splitting this one on \n\n yields three entries.
     */
    public static String notes1_0_2 = "Notifications - removed loading bar after clearing all notifications.\n\nThird party links - Resolved ANR error after visiting link.\n\nApp Version - updated version naming system.";
    public static String version1_03 = "1.03.20200109.3";
    public static String notes1_03 = "Notifications - show notification badge.\n\nChangeLog - shows change log on app update.";
    public static String version1_04 = "1.04.20200110.4";
    public static String notes1_04 = "Notifications - cancel notification after click.\n\nSecurity - check permission fix.";
    public static String version1_05 = "1.05.20200112.5";
    /**
     * A single entry has no separator, so splitting on \n\n gives a one-element array.
     */
    public static String notes1_05 = "Themes - added more colors.";
    public static String version1_06 = "1.06.20200112.6";
    public static String notes1_06 = "Theme - added more colors.\n\nLogin - Fixed multiple accounts.";
    public static String version1_07 = "1.07.20200112.7";
    public static String notes1_07 = "Login - Added direct entry.";
    public static String version1_08 = "1.08.20200112.8";
    public static String notes1_08 = "Player Information - Fixed error showing Gameweek details.\n\nUpdates - enabled OTA updates from play store.";
    public static String version1_09 = "1.09.20200112.9";
    public static String notes1_09 = "Transfers - Fixed selection of player twice.\n\nUpdates - Defer OTA updates when cancelled by user.";
    public static String version1_10 = "1.10.20200121.10";
    /**
     * Splitting on \n\n yields four entries here.
     */
    public static String notes1_10 = "Team - Added double game week fixtures.\n\nPoints - Added double game week fixture results.\n\nLeagues - Added summary sorting by month.\n\nHistory - Added player and manager points instead of opening drop-down to peek.";
    public static String version1_11 = "1.11.20200122.11";
    public static String notes1_11 = "Team - Added double game week fixture indicator.\n\nPoints - Added double game week fixture indicator and shows non-started matches.";
    public static String version1_12 = "1.12.20200128.12";
    public static String notes1_12 = "Points - Added bench boost points to total gameweek points.\n\nTransfer List - Upgraded range bar and shows price change per 0.1m, Shows correct ICT & creative index when sorting.\n\nUI - Minor tweaks and improvements.";
    private static final String version1_13 = "1.13.20200129.13";
    private static final String notes1_13 = "Transfer List - Enabled searching of accented names e.g S\u00f6y\u00fcnc\u00fc.\n\nNotification - Solved ANR caused in Android 10.\n\nTransfer History - Shows transfer count.\n\nUI - Minor tweaks and improvements.";
    public static String version1_14= "1.14.20200131.14";
    public static String notes1_14 = "Notification - Solved double notification.\n\nUI - Minor tweaks and improvements.";
    public static String version1_15= "1.15.20200131.15";
    public static String notes1_15 = "Transfer List - Fixed bug sorting player by team,points etc";
    /**
     * The final part "01" keeps its leading zero as text. Integer.parseInt on it gives 1, so
     * numeric and string comparisons of that part can disagree.
     */
    public static String version1_16= "1.16.20200210.01";
    public static String notes1_16 = "Home section - Fixed bug when session expired to prevent crashes.\n\nUI - Minor tweaks and improvements.";




    /**
     * The getters for 1.15 and 1.16 come first but behave like the rest: each returns its public
     * field. For example, getVersion1_16() reflects any reassignment of version1_16.
     */
    public static final String getVersion1_15() {
        return version1_15;
    }


    public static final String getNotes1_15() {
        return notes1_15;
    }


    public static final String getVersion1_16() {
        return version1_16;
    }


    public static final String getNotes1_16() {
        return notes1_16;
    }


    public static final String getVersion1_0() {
        return version1_0;
    }


    public static final String getNotes1_0() {
        return notes1_0;
    }


    public static final String getVersion1_0_2() {
        return version1_0_2;
    }


    public static final String getNotes1_0_2() {
        return notes1_0_2;
    }


    public static final String getVersion1_03() {
        return version1_03;
    }


    public static final String getNotes1_03() {
        return notes1_03;
    }


    public static final String getVersion1_04() {
        return version1_04;
    }


    public static final String getNotes1_04() {
        return notes1_04;
    }


    public static final String getVersion1_05() {
        return version1_05;
    }


    public static final String getNotes1_05() {
        return notes1_05;
    }


    public static final String getVersion1_06() {
        return version1_06;
    }


    public static final String getNotes1_06() {
        return notes1_06;
    }


    public static final String getVersion1_07() {
        return version1_07;
    }


    public static final String getNotes1_07() {
        return notes1_07;
    }


    public static final String getVersion1_08() {
        return version1_08;
    }


    public static final String getNotes1_08() {
        return notes1_08;
    }


    public static final String getVersion1_09() {
        return version1_09;
    }


    public static final String getNotes1_09() {
        return notes1_09;
    }


    public static final String getVersion1_10() {
        return version1_10;
    }


    public static final String getNotes1_10() {
        return notes1_10;
    }


    public static final String getVersion1_11() {
        return version1_11;
    }


    public static final String getNotes1_11() {
        return notes1_11;
    }


    public static final String getVersion1_12() {
        return version1_12;
    }


    public static final String getNotes1_12() {
        return notes1_12;
    }

    /**
     * This getter, like every getter here, returns the current field with no fallback. If null is
     * assigned to version1_14, it comes back as null.
     */
    public static final String getVersion1_14() {
        return version1_14;
    }


    public static final String getNotes1_14() {
        return notes1_14;
    }


    /**
     * Outside code can reach the private no-argument constructor only through the public byte
     * constructor. That constructor forwards to it and ignores its argument, so every marker is
     * equivalent.
     */
    public static final class ConstructorMarker {
        private ConstructorMarker() {
        }

        public ConstructorMarker(byte ignored) {
            this();
        }
    }
}
