/*
 * Loads the game's bitmaps and sounds by resource name and exposes them together with integer IDs
 * and source rectangles into sprite sheets. createBitmap resolves each drawable name with
 * getIdentifier and decodes it. createSound loads each raw sound into a caller-supplied SoundPool
 * and stores the returned sample IDs in sndName order, so the SND_ID_* constants index mSoundId.
 * The Rect tables give the region of a sheet for each ID; for example, TILE_TBL[TILE_ID_ARROW_UP]
 * spans (192,0)-(255,63). Until the create methods run, the bitmap getters return null and
 * getSoundId returns 0. Scenes pass these Rects to Canvas.drawBitmap as the source region.
 */
package quabenex.java_conf.gr.jp.arrowsinarow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.SoundPool;

public class MyResources {
	// **************************************
	// *** IDs ***
	// **************************************
	// Group IDs
	public static final int GRP_ID_TITLE				= 0;
	/**
	 * Group IDs index grpBmpName and mGrpBitmap in step: 0 is "grp_title" and 1 is
	 * "saw_sine_logo".
	 */
	public static final int GRP_ID_LOGO					= 1;

	// Figure IDs
	public static final int FIG_ID_CMB1				= 0;
	/**
	 * Combo figure IDs run from 0 to 15, one per FIG_TBL entry. MyScene.drawStg maps a combo count
	 * n to FIG_TBL[n - 1], so a count of 2 selects FIG_ID_CMB2.
	 */
	public static final int FIG_ID_CMB2				= 1;
	public static final int FIG_ID_CMB3				= 2;
	public static final int FIG_ID_CMB4				= 3;
	public static final int FIG_ID_CMB5				= 4;
	public static final int FIG_ID_CMB6				= 5;
	public static final int FIG_ID_CMB7				= 6;
	public static final int FIG_ID_CMB8				= 7;
	public static final int FIG_ID_CMB9				= 8;
	public static final int FIG_ID_CMB10				= 9;
	public static final int FIG_ID_CMB11				= 10;
	public static final int FIG_ID_CMB12				= 11;
	public static final int FIG_ID_CMB13				= 12;
	public static final int FIG_ID_CMB14				= 13;
	public static final int FIG_ID_CMB15				= 14;
	public static final int FIG_ID_CMB16				= 15;
	
	// String IDs
	public static final int STR_ID_ROUND				= 0;
	/**
	 * String IDs index STR_TBL. For example, STR_ID_SCORE selects (160,0)-(319,31), which is the
	 * 160 px width that drawInfo uses for its destination.
	 */
	public static final int STR_ID_SCORE				= 1;
	public static final int STR_ID_RANKING				= 2;
	public static final int STR_ID_GAMEOVER			= 3;
	public static final int STR_ID_LENGTH				= 4;
	public static final int STR_ID_MODE_A				= 5;
	public static final int STR_ID_MODE_B				= 6;
	public static final int STR_ID_FAILED				= 7;
	public static final int STR_ID_TIME				= 8;
	public static final int STR_ID_TIMEUP				= 9;
	public static final int STR_ID_CLEAR				= 10;
	
	// Tile IDs
	public static final int TILE_ID_ARROW_NONE			= 0;
	/**
	 * Tile IDs index TILE_TBL directly. drawStg uses the value of getTileType and getTypeRaw as
	 * the index, so those values must stay within 0 to 6.
	 */
	public static final int TILE_ID_ARROW_DOWN			= 1;
	public static final int TILE_ID_ARROW_LEFT			= 2;
	public static final int TILE_ID_ARROW_UP			= 3;
	public static final int TILE_ID_ARROW_RIGHT			= 4;
	public static final int TILE_ID_ARROW_GOAL			= 5;
	public static final int TILE_ID_OUT				= 6;
	
	// Button IDs
	public static final int BTN_ID_SOUND				= 0;
	/**
	 * Button IDs index both btnBmpName and mBtnBitmap, so the order of these constants must match
	 * the order of that array.
	 */
	public static final int BTN_ID_START				= 1;
	public static final int BTN_ID_INFO				= 2;
	
	// Sound IDs
	public static final int SND_ID_CMB1				= 0;
	/**
	 * Sixteen combo sounds are followed by five event sounds, 21 IDs in all, matching the 21
	 * entries of sndName position for position.
	 */
	public static final int SND_ID_CMB2				= 1;
	public static final int SND_ID_CMB3				= 2;
	public static final int SND_ID_CMB4				= 3;
	public static final int SND_ID_CMB5				= 4;
	public static final int SND_ID_CMB6				= 5;
	public static final int SND_ID_CMB7				= 6;
	public static final int SND_ID_CMB8				= 7;
	public static final int SND_ID_CMB9				= 8;
	public static final int SND_ID_CMB10				= 9;
	public static final int SND_ID_CMB11				= 10;
	public static final int SND_ID_CMB12				= 11;
	public static final int SND_ID_CMB13				= 12;
	public static final int SND_ID_CMB14				= 13;
	public static final int SND_ID_CMB15				= 14;
	public static final int SND_ID_CMB16				= 15;
	public static final int SND_ID_READY				= 16;
	public static final int SND_ID_CLEAR				= 17;
	public static final int SND_ID_OUT					= 18;
	public static final int SND_ID_RNK					= 19;
	public static final int SND_ID_FAILED				= 20;
	
	// Button Condition IDs
	/**
	 * Button condition values select a frame in the matching BTN_*_TBL, for example BTN_SOUND_ON
	 * selects BTN_SOUND_TBL[1].
	 */
	// Sound Button条件
	public static final int BTN_SOUND_OFF				= 0;
	public static final int BTN_SOUND_ON				= 1;
	// Start Button条件
	public static final int BTN_START_START			= 0;
	/**
	 * Start-button conditions select one of BTN_START_TBL's three 192 by 48 frames.
	 */
	public static final int BTN_START_CONT				= 1;
	public static final int BTN_START_MODE_B			= 2;
	// Information Button条件
	public static final int BTN_INFO_LICENSE			= 0;
	/**
	 * BTN_INFO_LICENSE selects the 96 px frame at x=0. BTN_INFO_INFO selects the frame starting at
	 * x=96, which is only 64 px wide (96 to 159).
	 */
	public static final int BTN_INFO_INFO				= 1;

    // **************************************
    // *** Resource definitions ***
    // **************************************
    // Group Data
    private static final String[] grpBmpName = {
    	"grp_title",
    	"saw_sine_logo",
	};
    /**
     * Each name is looked up as a drawable resource name, without an extension. Each of these
     * single sheets holds a whole table of frames.
     */
    private static final String chrBmpName			= "chr_i";
    private static final String strBmpName			= "str_dat";
    /**
     * The order of these names must match BTN_ID_SOUND, BTN_ID_START and BTN_ID_INFO.
     */
    private static final String[] btnBmpName = {
    	"btn_sound",
    	"btn_start",
    	"btn_info", 
    };
    private static final String tileBmpName			= "tile_dat";
    private static final String figBmpName 			= "fig_dat";

    // Sound Data
    private static final String[] sndName = {
    	"j3arrw_cmb01",
    	"j3arrw_cmb02",
    	"j3arrw_cmb03",
    	"j3arrw_cmb04",
    	"j3arrw_cmb05",
    	"j3arrw_cmb06",
    	"j3arrw_cmb07",
    	"j3arrw_cmb08",
    	"j3arrw_cmb09",
    	"j3arrw_cmb10",
    	"j3arrw_cmb11",
    	"j3arrw_cmb12",
    	"j3arrw_cmb13",
    	"j3arrw_cmb14",
    	"j3arrw_cmb15",
    	"j3arrw_cmb16",
    	"j3arrw_ready",
    	"j3arrw_clear",
    	"j3arrw_out",
    	"j3arrw_rnk",
    	"j3arrw_failed",
     };
    
    // **************************************
    // *** Table Data ***
    // **************************************
    // Character Table
    public static final Rect[] CHR_TBL = {
    	new Rect(0*32, 0, 0*32+31, 31),
    	new Rect(1*32, 0, 1*32+31, 31),
    	new Rect(2*32, 0, 2*32+31, 31),
    	new Rect(3*32, 0, 3*32+31, 31),
    	new Rect(4*32, 0, 4*32+31, 31),
    	new Rect(5*32, 0, 5*32+31, 31),
    	new Rect(6*32, 0, 6*32+31, 31),
    	new Rect(7*32, 0, 7*32+31, 31),
    	new Rect(8*32, 0, 8*32+31, 31),
    	new Rect(9*32, 0, 9*32+31, 31),
    };
    
    // Button Table
	// BTN_SOUND
    public static final Rect[] BTN_SOUND_TBL = {
    	new Rect(0*80, 0, 0*80+79, 15),
    	new Rect(1*80, 0, 1*80+79, 15),
    };
    
	// BTN_START
    public static final Rect[] BTN_START_TBL = {
    	new Rect(0*192, 0, 0*192+191, 47),
    	new Rect(1*192, 0, 1*192+191, 47),
    	new Rect(2*192, 0, 2*192+191, 47),
    };
    
	// BTN_INFO
    public static final Rect[] BTN_INFO_TBL = {
    	new Rect(0*96, 0, 0*96+95, 15),
    	new Rect(1*96, 0, 1*96+63, 15),
    };

    // String Table
    public static final Rect[] STR_TBL = {
    	new Rect(   0,  0,  159, 31),
    	new Rect( 160,  0,  319, 31),
    	new Rect( 320,  0,  543, 31),
    	new Rect( 544,  0,  799, 31),
    	new Rect( 800,  0,  991, 31),
    	new Rect( 992,  0, 1247, 31),
    	new Rect(1248,  0, 1503, 31),
    	new Rect(1504,  0, 1759, 31),
    	new Rect(1760,  0, 1887, 31),
    	new Rect(1888,  0, 2143, 31),
    	new Rect(2144,  0, 2367, 31),
    };
    
    // Tile Table
    public static final Rect[] TILE_TBL = {
    	new Rect(0*64, 0, 0*64+63, 63),
    	new Rect(1*64, 0, 1*64+63, 63),
    	new Rect(2*64, 0, 2*64+63, 63),
    	new Rect(3*64, 0, 3*64+63, 63),
    	new Rect(4*64, 0, 4*64+63, 63),
    	new Rect(5*64, 0, 5*64+63, 63),
    	new Rect(6*64, 0, 6*64+63, 63),
    };
    
    // Figure Table
    public static final Rect[] FIG_TBL = {
    	new Rect( 0*96, 0,  0*96+ 95, 23),
    	new Rect( 1*96, 0,  1*96+ 95, 23),
    	new Rect( 2*96, 0,  2*96+ 95, 23),
    	new Rect( 3*96, 0,  3*96+ 95, 23),
    	new Rect( 4*96, 0,  4*96+ 95, 23),
    	new Rect( 5*96, 0,  5*96+ 95, 23),
    	new Rect( 6*96, 0,  6*96+ 95, 23),
    	new Rect( 7*96, 0,  7*96+ 95, 23),
    	new Rect( 8*96, 0,  8*96+ 95, 23),
    	new Rect( 9*96, 0,  9*96+ 95, 23),
    	new Rect(10*96, 0, 10*96+ 95, 23),
    	new Rect(11*96, 0, 11*96+ 95, 23),
    	new Rect(12*96, 0, 12*96+ 95, 23),
    	new Rect(13*96, 0, 13*96+ 95, 23),
    	new Rect(14*96, 0, 14*96+ 95, 23),
    	new Rect(15*96, 0, 15*96+ 95, 23),
   };
   

    // **************************************
    // *** Datas ***
    // **************************************
    // Group Bitmap
    private Bitmap[] mGrpBitmap = new Bitmap[grpBmpName.length];
    /**
     * id is a GRP_ID_* value. An index outside 0 to 1 throws ArrayIndexOutOfBoundsException.
     */
    public Bitmap getGrpBitmap(int id) {
    	return mGrpBitmap[id];
    }
    
    // Character Bitmap
    private Bitmap mChrBitmap;
    public Bitmap getChrBitmap() {
    	return mChrBitmap;
    }
    
    // String Bitmap
    private Bitmap mStrBitmap;
    public Bitmap getStrBitmap() {
    	return mStrBitmap;
    }
    
    // Button Bitmap
    private Bitmap[] mBtnBitmap = new Bitmap[btnBmpName.length]; 
    public Bitmap getBtnBitmap(int id) {
    	return mBtnBitmap[id];
    }
    
    // Tile Bitmap
    private Bitmap mTileBitmap;
    public Bitmap getTileBitmap() {
    	return mTileBitmap;
    }
    // Figure Bitmap
    private Bitmap mFigBitmap;
    public Bitmap getFigBitmap() {
    	return mFigBitmap;
    }
    
    // Sound Id
    private int[] mSoundId = new int[sndName.length];
    /**
     * Returns the SoundPool sample ID stored for an SND_ID_* value, or 0 if createSound has not
     * run yet.
     */
    public int getSoundId(int id) {
    	return mSoundId[id];
    }
    
    // **************************************
    // *** Functions ***
    // **************************************
    // create Resources
    public void createBitmap(Context context) {
    	int i;
    	
    	// create Group Bitmap
    	for (i = 0; i < grpBmpName.length; i++) {
    		// Bitmaps are stored in the same order as their names, so GRP_ID_* and BTN_ID_* values
    		// stay valid indexes.
    		mGrpBitmap[i] = readBitmap(context, grpBmpName[i]);
    	}
    	// create Character Bitmap
    	mChrBitmap = readBitmap(context, chrBmpName);
    	
    	// create String Bitmap
    	mStrBitmap = readBitmap(context, strBmpName);

    	// create Button Bitmap
    	for (i = 0; i < btnBmpName.length; i++) {
    		mBtnBitmap[i] = readBitmap(context, btnBmpName[i]);
    	}
    	
    	// create Tile Bitmap
    	mTileBitmap = readBitmap(context, tileBmpName);

    	// create Figure Bitmap
    	mFigBitmap = readBitmap(context, figBmpName);
    }
    /**
     * SoundPool.load returns at once, so a sample may not be playable until its background load
     * finishes.
     */
    public void createSound(Context context, SoundPool soundPool) {
    	int i;

    	// create Sound Data
    	for (i = 0; i < sndName.length; i++) {
    		// Sample IDs are stored at the same index as their names.
    		mSoundId[i] = readSound(context, soundPool, sndName[i]);
    	}
    }
    
    private static Bitmap readBitmap(Context context, String name) {
    	// The resource is resolved by name at run time. A renamed or missing drawable therefore
    	// shows up only at load time, not at compile time, and getIdentifier then returns 0.
    	int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		return BitmapFactory.decodeResource(context.getResources(), id);
    }
    
    private int readSound(Context context, SoundPool soundPool, String fileName) {
    	int resId;
    	
    	// An empty name skips the lookup and stores 0 as the sample ID.
    	if (fileName.equals(""))	return 0;
    	resId = context.getResources().getIdentifier(fileName, "raw", context.getPackageName());
    	// The value 1 is the priority argument of SoundPool.load.
    	return soundPool.load(context, resId, 1);
    }
}
