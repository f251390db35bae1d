/*
 * Turns a navigation menu item id into three filter values and opens FilterActivity with them.
 * Each case sets a category code c, a filter word f and a screen title text. The single call then
 * puts all three into the Intent as extras. The values live in static fields, so an id that
 * matches no case reuses whatever the previous call left there, or nulls on the very first call.
 */
package com.renvimex.bulbkundu;

import android.app.Activity;
import android.content.Intent;

public class MyMenus {
    /**
     * Shared across all calls, and every case overwrites all three together, so the extras always
     * come from one case.
     */
    private static String c,f,text;
    /**
     * The id comes from a selected menu item, and the activity is used both as the Intent's
     * context and to start the new screen. For example, R.id.funny_kids gives c "2", f "kid" and
     * title "Kids".
     */
    public static void search(int id,Activity activity){

        // The cases are grouped by c: viral uses "4", funny "2", love "1", emotions "3" and misc
        // "5". Each group's "all" entry passes an empty f.
        switch (id){
            case  R.id.viral_all:
                c="4";f="tamil";text="Viral";
                break;
            case R.id.funny_all:
                c="2";f="";text="Funny all";
                break;
            case R.id.funny_kids:
                c="2";f="kid";text="Kids";
                break;
            case R.id.funny_animal:
                c="2";f="animal";text="Animal";
                break;
            case R.id.funny_sports:
                c="2";f="sport";text="Sports";
                break;
            case R.id.funny_scenes:
                // Here f is the string "4", a digit where the other cases use words, and it is
                // passed on unchanged as a String extra.
                c="2";f="4";text="Scenes";
                break;
            case R.id.funny_troll:
                c="2";f="trol";text="Troll";
                break;

            case R.id.love_all:
                c="1";f="";text="Love all";
                break;
            case R.id.love_romantic:
                // The extras match R.id.love_all except for the title, so both items differ only
                // in the text shown.
                c="1";f="";text="Romantic";
                break;
            case R.id.love_failure:
                c="1";f="fail";text="Failure";
                break;
            case R.id.love_funny:
                c="1";f="fun";text="Funny";
                break;
            case R.id.love_troll:
                c="1";f="trol";text="Troll";
                break;
            case R.id.love_album:
                c="1";f="album";text="Album";
                break;
            case R.id.love_serial:
                c="1";f="serial";text="Serial";
                break;
            case R.id.love_proposal:
                c="1";f="propo";text="Proposal";
                break;
            case R.id.love_dialogue:
                c="1";f="dialo";text="Dialogue";
                break;
            case R.id.love_bgm:
                c="1";f="bgm";text="BGM";
                break;
            case R.id.love_lyrics:
                c="1";f="lyric";text="Lyrics";
                break;

            case R.id.emotions_all:
                c="3";f="";text="Emotions";
                break;
            case R.id.emotions_mother:
                c="3";f="mother";text="Mother";
                break;
            case R.id.emotions_father:
                c="3";f="father";text="Father";
                break;
            case R.id.emotions_motivation:
                c="3";f="motivat";text="Motivation";
                break;
            case R.id.emotions_friendship:
                c="3";f="friend";text="Friendship";
                break;
            case R.id.emotions_nation:
                c="3";f="nation";text="Nation";
                break;
            case R.id.emotions_philosophy:
                c="3";f="philos";text="Philosophy";
                break;
            case R.id.emotions_tamil:
                c="3";f="tamil";text="Tamil";
                break;

            case R.id.misc_all:
                c="5";f="";text="Misc";
                break;
            case R.id.misc_ajith:
                c="5";f="ajith";text="Ajith";
                break;
            case R.id.misc_aniruth:
                c="5";f="aniru";text="Anirudh";
                break;
            case R.id.misc_dhanush:
                c="5";f="dhanush";text="Dhanush";
                break;
            case R.id.misc_ilayaraja:
                c="5";f="raja";text="Ilayaraja";
                break;
            case R.id.misc_kamal:
                c="5";f="kamal";text="Kamal";
                break;
            case R.id.misc_rahman:
                c="5";f="rahman";text="AR Rahman";
                break;
            case R.id.misc_rajini:
                c="5";f="raj";text="Rajini";
                break;
            case R.id.misc_siva_karthikeyan:
                c="5";f="siva";text="Siva karthikeyan";
                break;
            case R.id.misc_vijay:
                c="5";f="vijay";text="Vijay";
                break;
            case R.id.misc_vijay_sethupathi:
                c="5";f="sethup";text="Vijay Sethupathi";
                break;
            case R.id.misc_old:
                c="5";f="old";text="Old";
                break;
        }
        // FilterActivity reads these under the keys "c", "f" and "text".
        activity.startActivity(new Intent(activity, FilterActivity.class).putExtra("c",c).putExtra("f",f).putExtra("text",text));
    }
}
