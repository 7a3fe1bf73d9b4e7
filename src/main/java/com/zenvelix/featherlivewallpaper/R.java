package com.zenvelix.featherlivewallpaper;

public final class R {
    public static final class array {
        public static final int accent=0x7f050009;
        public static final int accval=0x7f05000a;
        public static final int beeent=0x7f05000f;
        public static final int beeval=0x7f050010;
        public static final int bfsent=0x7f050011;
        public static final int bfsval=0x7f050012;
        public static final int cloudent=0x7f050007;
        public static final int cloudval=0x7f050008;
        public static final int dandelionent=0x7f050013;
        public static final int dandelionval=0x7f050014;
        public static final int fent=0x7f050001;
        public static final int fpsent=0x7f050005;
        public static final int fpsval=0x7f050006;
        public static final int fval=0x7f050002;
        public static final int speed_values=0x7f050000;
        public static final int speedent=0x7f05000d;
        public static final int speedval=0x7f05000e;
        public static final int tent=0x7f050003;
        public static final int touchent=0x7f05000b;
        public static final int touchval=0x7f05000c;
        public static final int tval=0x7f050004;
    }
    public static final class attr {
        public static final int icon=0x7f010000;
    }
    public static final class drawable {
        public static final int b1=0x7f020000;
        public static final int b10=0x7f020001;
        public static final int b11=0x7f020002;
        public static final int b12=0x7f020003;
        public static final int b13=0x7f020004;
        public static final int b14=0x7f020005;
        public static final int b15=0x7f020006;
        public static final int b2=0x7f020007;
        public static final int b3=0x7f020008;
        public static final int b4=0x7f020009;
        public static final int b5=0x7f02000a;
        public static final int b6=0x7f02000b;
        public static final int b7=0x7f02000c;
        public static final int b8=0x7f02000d;
        public static final int b9=0x7f02000e;
        public static final int c1=0x7f02000f;
        public static final int c2=0x7f020010;
        public static final int c3=0x7f020011;
        public static final int c4=0x7f020012;
        public static final int c5=0x7f020013;
        public static final int c6=0x7f020014;
        public static final int c7=0x7f020015;
        public static final int c8=0x7f020016;
        public static final int clickbackground=0x7f020017;
        public static final int empty_content=0x7f020018;
        public static final int f1=0x7f020019;
        public static final int f2=0x7f02001a;
        public static final int f3=0x7f02001b;
        public static final int f4=0x7f02001c;
        public static final int f5=0x7f02001d;
        public static final int f6=0x7f02001e;
        public static final int f7=0x7f02001f;
        public static final int icon=0x7f020020;
        public static final int orange_content=0x7f020021;
    }
    public static final class id {
        public static final int ckbox=0x7f070004;
        public static final int icon=0x7f070005;
        public static final int iconpref=0x01010000;
        public static final int il_img=0x7f070002;
        public static final int il_llClickContainer=0x7f070000;
        public static final int il_txt=0x7f070003;
        public static final int linearLayout1=0x7f070001;
    }
    public static final class layout {
        public static final int imagelistpreferencelayout=0x7f030000;
        public static final int preference_icon=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f060001;
        public static final int hello=0x7f060000;
        public static final int service_description=0x7f060003;
        public static final int service_name=0x7f060002;
    }
    public static final class styleable {
        public static final int IconPreferenceScreen_icon=0;
        public static final int[] IconPreferenceScreen={
            0x7f010000
        };
    }
    public static final class xml {
        public static final int settings=0x7f040000;
        public static final int settings1=0x7f040001;
        public static final int wallpaper=0x7f040002;
        public static final int wallpaper_settings=0x7f040003;
    }
}
