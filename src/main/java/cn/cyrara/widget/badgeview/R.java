package cn.cyrara.widget.badgeview;

public final class R {

    public static final class attr {

        public static final int badge_background = 2130968728;

        public static final int badge_boldText = 2130968729;

        public static final int badge_dotRadius = 2130968730;

        public static final int badge_gravity = 2130968731;

        public static final int badge_offsetX = 2130968732;

        public static final int badge_offsetY = 2130968733;

        public static final int badge_padding = 2130968734;

        public static final int badge_paddingBottom = 2130968735;

        public static final int badge_paddingLeft = 2130968736;

        public static final int badge_paddingRight = 2130968737;

        public static final int badge_paddingTop = 2130968738;

        public static final int badge_textColor = 2130968739;

        public static final int badge_textSize = 2130968740;

        private attr() {
        }
    }

    public static final class styleable {

        public static final int[] Badge = {2130968711, 2130968722, 2130968723, 2130968725, 2130968726, 2130968727, 2130968728, 2130968729, 2130968730, 2130968731, 2130968732, 2130968733, 2130968734, 2130968735, 2130968736, 2130968737, 2130968738, 2130968739, 2130968740, 2130969264, 2130969265, 2130969501, 2130969574, 2130970657, 2130970658};

        public static final int Badge_backgroundColor = 0;

        public static final int Badge_badgeGravity = 1;

        public static final int Badge_badgeRadius = 2;

        public static final int Badge_badgeTextColor = 3;

        public static final int Badge_badgeWidePadding = 4;

        public static final int Badge_badgeWithTextRadius = 5;

        public static final int Badge_badge_background = 6;

        public static final int Badge_badge_boldText = 7;

        public static final int Badge_badge_dotRadius = 8;

        public static final int Badge_badge_gravity = 9;

        public static final int Badge_badge_offsetX = 10;

        public static final int Badge_badge_offsetY = 11;

        public static final int Badge_badge_padding = 12;

        public static final int Badge_badge_paddingBottom = 13;

        public static final int Badge_badge_paddingLeft = 14;

        public static final int Badge_badge_paddingRight = 15;

        public static final int Badge_badge_paddingTop = 16;

        public static final int Badge_badge_textColor = 17;

        public static final int Badge_badge_textSize = 18;

        public static final int Badge_horizontalOffset = 19;

        public static final int Badge_horizontalOffsetWithText = 20;

        public static final int Badge_maxCharacterCount = 21;

        public static final int Badge_number = 22;

        public static final int Badge_verticalOffset = 23;

        public static final int Badge_verticalOffsetWithText = 24;

        private styleable() {
        }
    }
}
