/*
 * Keeps one shared catalogue of drawable resource ids for face parts, grouped into lists, along
 * with the id currently chosen for each part. The private constructor fills every list and then
 * calls randomizeParts(1), so the first getInstance call already returns a randomized face.
 * randomizeParts draws a style through ShareHelper and writes the chosen ids into the public id
 * fields, which other code reads and may also overwrite directly. getGenderList picks between two
 * private lists based on the gender string.
 */
package com.Syrator.vampirepiccamera.model;

import com.Syrator.vampirepiccamera.R;
import com.Syrator.vampirepiccamera.util.ShareHelper;

import java.util.ArrayList;

public class FaceBuilder {

    /**
     * Starts as male, and nothing in this class changes it, so callers assign it directly before
     * calling getGenderList.
     */
    public String gender = "GENDER_MALE";

    /**
     * As in most part lists here, index 0 holds 0 instead of a resource id and serves as the empty
     * choice. This list has 31 entries, so the top index passed to randomInt is 30.
     */
    public ArrayList<Integer> eyes = new ArrayList<Integer>();
    public ArrayList<Integer> fangs;
    public ArrayList<Integer> noses;
    public ArrayList<Integer> mouths;
    public ArrayList<Integer> faces;
    public ArrayList<Integer> brows;
    public ArrayList<Integer> marks;
    public ArrayList<Integer> scars;

    /**
     * Each chosen id is either a drawable id taken from its list or 0 for no part. A
     * randomizeParts call whose style draw is 0, 1 or 2 sets all eight of these ids.
     */
    public int browId;
    public int mouthId;
    public int faceId;
    public int fangId;
    public int eyeId;
    public int noseId;

    public int maleExtraId;
    public int markId;

    private ArrayList<Integer> maleList;
    private ArrayList<Integer> femaleList;

    private static FaceBuilder instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards, so every
     * caller shares the same lists and chosen ids.
     */
    public static FaceBuilder getInstance() {
        if (instance == null) {
            instance = new FaceBuilder();
        }
        return instance;
    }


    /**
     * Private, so instances come only from getInstance.
     */
    private FaceBuilder() {

        eyes.add(0);
        eyes.add(R.drawable.eye_00001);
        eyes.add(R.drawable.eye_00002);
        eyes.add(R.drawable.eye_00003);
        eyes.add(R.drawable.eye_00004);
        eyes.add(R.drawable.eye_00005);
        eyes.add(R.drawable.eye_00006);
        eyes.add(R.drawable.eye_00011);
        eyes.add(R.drawable.eye_00012);
        eyes.add(R.drawable.eye_00015);
        eyes.add(R.drawable.eye_00016);
        eyes.add(R.drawable.eye_00018);
        eyes.add(R.drawable.eye_00019);
        eyes.add(R.drawable.eye_00021);
        eyes.add(R.drawable.eye_00023);
        eyes.add(R.drawable.eye_00024);
        eyes.add(R.drawable.eye_00027);
        eyes.add(R.drawable.eye_00029);
        eyes.add(R.drawable.eye_00030);
        eyes.add(R.drawable.eye_00031);
        eyes.add(R.drawable.eye_00034);
        eyes.add(R.drawable.eye_00035);
        eyes.add(R.drawable.eye_00038);
        eyes.add(R.drawable.eye_00040);
        eyes.add(R.drawable.eye_00044);
        eyes.add(R.drawable.eye_00045);
        eyes.add(R.drawable.eye_00046);
        eyes.add(R.drawable.eye_00049);
        eyes.add(R.drawable.eye_00050);
        eyes.add(R.drawable.eye_00051);
        eyes.add(R.drawable.eye_00053);


        // 15 entries, the 0 placeholder plus 14 fang drawables, so with mode 1 the fang index is
        // requested between 1 and 14.
        fangs = new ArrayList<Integer>();
        fangs.add(0);
        fangs.add(R.drawable.fang_00001);
        fangs.add(R.drawable.fang_00003);
        fangs.add(R.drawable.fang_00005);
        fangs.add(R.drawable.fang_00007);
        fangs.add(R.drawable.fang_00009);
        fangs.add(R.drawable.fang_00011);
        fangs.add(R.drawable.fang_00013);
        fangs.add(R.drawable.fang_00015);
        fangs.add(R.drawable.fang_00017);
        fangs.add(R.drawable.fang_00019);

        fangs.add(R.drawable.fang_00025);
        fangs.add(R.drawable.fang_00026);
        fangs.add(R.drawable.fang_00027);
        fangs.add(R.drawable.fang_00028);


        // Holds only the placeholder, so randomizeParts always sets noseId to 0.
        noses = new ArrayList<Integer>();
        noses.add(0);

        // 26 entries, so the mouth index is requested up to 25.
        mouths = new ArrayList<Integer>();
        mouths.add(0);
        mouths.add(R.drawable.mouth_00001);
        mouths.add(R.drawable.mouth_00002);
        mouths.add(R.drawable.mouth_00004);
        mouths.add(R.drawable.mouth_00005);
        mouths.add(R.drawable.mouth_00006);
        mouths.add(R.drawable.mouth_00008);
        mouths.add(R.drawable.mouth_00009);
        mouths.add(R.drawable.mouth_00010);
        mouths.add(R.drawable.mouth_00011);
        mouths.add(R.drawable.mouth_00013);
        mouths.add(R.drawable.mouth_00014);
        mouths.add(R.drawable.mouth_00015);
        mouths.add(R.drawable.mouth_00016);
        mouths.add(R.drawable.mouth_00017);
        mouths.add(R.drawable.mouth_00018);
        mouths.add(R.drawable.mouth_00019);
        mouths.add(R.drawable.mouth_00020);
        mouths.add(R.drawable.mouth_00021);
        mouths.add(R.drawable.mouth_00022);
        mouths.add(R.drawable.mouth_00023);
        mouths.add(R.drawable.mouth_00024);
        mouths.add(R.drawable.mouth_00025);
        mouths.add(R.drawable.mouth_00026);
        mouths.add(R.drawable.mouth_00027);
        mouths.add(R.drawable.mouth_00028);



        // 21 entries, the placeholder plus 20 faces, so the face index is requested up to 20.
        faces = new ArrayList<Integer>();
        faces.add(0);
        faces.add(R.drawable.face_1);
        faces.add(R.drawable.face_2);
        faces.add(R.drawable.face_3);
        faces.add(R.drawable.face_4);
        faces.add(R.drawable.face_5);
        faces.add(R.drawable.face_6);
        faces.add(R.drawable.face_7);
        faces.add(R.drawable.face_8);
        faces.add(R.drawable.face_9);
        faces.add(R.drawable.face_10);
        faces.add(R.drawable.face_11);
        faces.add(R.drawable.face_12);
        faces.add(R.drawable.face_13);
        faces.add(R.drawable.face_14);
        faces.add(R.drawable.face_15);
        faces.add(R.drawable.face_16);
        faces.add(R.drawable.face_17);
        faces.add(R.drawable.face_18);
        faces.add(R.drawable.face_19);
        faces.add(R.drawable.face_20);

        // Holds only the placeholder, so browId always ends up 0.
        brows = new ArrayList<Integer>();
        brows.add(0);

        // Both gender lists hold only the placeholder, so getGenderList returns a one-element list
        // whichever gender is set.
        maleList = new ArrayList<Integer>();
        maleList.add(0);

        femaleList = new ArrayList<Integer>();
        femaleList.add(0);

        marks = new ArrayList<Integer>();
        marks.add(0);

        // Unlike the other lists, scars has no 0 placeholder. All 67 entries are drawables (3
        // scars, 28 horns and 36 bloody), and randomizeParts never reads this list.
        scars = new ArrayList<Integer>();
        scars.add(R.drawable.scar_00001);
        scars.add(R.drawable.scar_00002);
        scars.add(R.drawable.scar_00003);

        scars.add(R.drawable.horn_00001);
        scars.add(R.drawable.horn_00002);
        scars.add(R.drawable.horn_00003);
        scars.add(R.drawable.horn_00004);
        scars.add(R.drawable.horn_00005);
        scars.add(R.drawable.horn_00006);
        scars.add(R.drawable.horn_00007);
        scars.add(R.drawable.horn_00008);
        scars.add(R.drawable.horn_00009);
        scars.add(R.drawable.horn_00010);
        scars.add(R.drawable.horn_00011);
        scars.add(R.drawable.horn_00012);
        scars.add(R.drawable.horn_00013);
        scars.add(R.drawable.horn_00014);
        scars.add(R.drawable.horn_00015);
        scars.add(R.drawable.horn_00016);
        scars.add(R.drawable.horn_00017);
        scars.add(R.drawable.horn_00018);
        scars.add(R.drawable.horn_00019);
        scars.add(R.drawable.horn_00020);
        scars.add(R.drawable.horn_00021);
        scars.add(R.drawable.horn_00022);
        scars.add(R.drawable.horn_00023);
        scars.add(R.drawable.horn_00024);
        scars.add(R.drawable.horn_00025);
        scars.add(R.drawable.horn_00026);
        scars.add(R.drawable.horn_00027);
        scars.add(R.drawable.horn_00028);

        scars.add(R.drawable.bloody_00001);
        scars.add(R.drawable.bloody_00002);
        scars.add(R.drawable.bloody_00003);
        scars.add(R.drawable.bloody_00004);
        scars.add(R.drawable.bloody_00005);
        scars.add(R.drawable.bloody_00006);
        scars.add(R.drawable.bloody_00007);
        scars.add(R.drawable.bloody_00008);
        scars.add(R.drawable.bloody_00009);
        scars.add(R.drawable.bloody_00010);
        scars.add(R.drawable.bloody_00011);
        scars.add(R.drawable.bloody_00012);
        scars.add(R.drawable.bloody_00013);
        scars.add(R.drawable.bloody_00014);
        scars.add(R.drawable.bloody_00015);
        scars.add(R.drawable.bloody_00016);
        scars.add(R.drawable.bloody_00017);
        scars.add(R.drawable.bloody_00018);
        scars.add(R.drawable.bloody_00019);
        scars.add(R.drawable.bloody_00020);
        scars.add(R.drawable.bloody_00021);
        scars.add(R.drawable.bloody_00022);
        scars.add(R.drawable.bloody_00023);
        scars.add(R.drawable.bloody_00024);
        scars.add(R.drawable.bloody_00025);
        scars.add(R.drawable.bloody_00026);
        scars.add(R.drawable.bloody_00027);
        scars.add(R.drawable.bloody_00028);
        scars.add(R.drawable.bloody_00029);
        scars.add(R.drawable.bloody_00030);
        scars.add(R.drawable.bloody_00031);
        scars.add(R.drawable.bloody_00032);
        scars.add(R.drawable.bloody_00033);
        scars.add(R.drawable.bloody_00034);
        scars.add(R.drawable.bloody_00035);
        scars.add(R.drawable.bloody_00036);
        // Must stay last: randomizeParts reads fangs, eyes, mouths, faces, noses, brows, maleList
        // and marks, and any list still null at that point would throw a NullPointerException.
        randomizeParts(1);
    }





    // Picks one style at random: fangs and eyes, a mouth, or a face; the other parts keep the empty first entry.
    public void randomizeParts(int mode) {
        // Only the results 0, 1 and 2 have a case. Any other value leaves fangId, eyeId, mouthId
        // and faceId as they were, while the four ids set after the switch are still reset.
        int randomFace = ShareHelper.getInstance().randomInt(0, 2);
        switch (randomFace) {
            case 0: {
                // mode is the lower bound of the requested index: passing 1 keeps index 0, the
                // empty entry, out of the range, while passing 0 allows it.
                int i = ShareHelper.getInstance().randomInt(mode, fangs.size() - 1);
                fangId = fangs.get(i);
                i = ShareHelper.getInstance().randomInt(mode, eyes.size() - 1);
                eyeId = eyes.get(i);
                i = ShareHelper.getInstance().randomInt(mode, mouths.size() - 1);
                // Index 0 is read here no matter which index was drawn just above, so this style
                // always clears the mouth and the face.
                mouthId = mouths.get(0);
                i = ShareHelper.getInstance().randomInt(mode, faces.size() - 1);
                faceId = faces.get(0);
                break;
            }
            case 1: {
                int i = ShareHelper.getInstance().randomInt(mode, fangs.size() - 1);
                // Fang and eye take their placeholders; only the mouth below uses its drawn index.
                fangId = fangs.get(0);
                i = ShareHelper.getInstance().randomInt(mode, eyes.size() - 1);
                eyeId = eyes.get(0);
                i = ShareHelper.getInstance().randomInt(mode, mouths.size() - 1);
                mouthId = mouths.get(i);
                i = ShareHelper.getInstance().randomInt(mode, faces.size() - 1);
                faceId = faces.get(0);
                break;
            }
            case 2: {
                int i = ShareHelper.getInstance().randomInt(mode, fangs.size() - 1);
                fangId = fangs.get(0);
                i = ShareHelper.getInstance().randomInt(mode, eyes.size() - 1);
                eyeId = eyes.get(0);
                i = ShareHelper.getInstance().randomInt(mode, mouths.size() - 1);
                mouthId = mouths.get(0);
                i = ShareHelper.getInstance().randomInt(mode, faces.size() - 1);
                // Only this style uses the drawn face index; with mode 1 it is requested between 1
                // and 20.
                faceId = faces.get(i);
                break;
            }
        }
        // With the lists as built here, these four ids all become 0 whatever style was drawn.
        // maleExtraId is read from maleList even when gender is not male.
        noseId = noses.get(0);
        browId = brows.get(0);
        maleExtraId = maleList.get(0);
        markId = marks.get(0);
    }



    /**
     * Only the exact string "GENDER_MALE" selects the male list; any other value selects the
     * female one. gender must not be null, because equals is called on it.
     */
    public ArrayList<Integer> getGenderList() {
        if (gender.equals("GENDER_MALE")) {
            return maleList;
        } else {
            return femaleList;
        }
    }
}
