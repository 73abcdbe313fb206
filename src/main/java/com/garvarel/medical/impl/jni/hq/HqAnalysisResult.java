/*
 * Wraps a float array of ECG analysis output and exposes its slots through the IEcgAnalysisResult
 * interface. Slots 0 to 12 hold the measurements that the simple getters return unchanged. Slots
 * 20 to 29 hold up to ten interpretation codes, which the list methods turn into statement text.
 * Each code is cast to int and looked up in one of two switch tables: one returns Chinese text
 * written as Unicode escapes, the other returns English text, and both use the same case labels.
 * The array is the only state and is only read after construction, while the pom and wave-position
 * methods return fixed values without touching it.
 */
package com.garvarel.medical.impl.jni.hq;

import com.garvarel.medical.ecg.IEcgAnalysisResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Array length sets which methods work: the measurement getters need 13 floats, the two list
 * methods read up to index 29 and so need 30, and getResultCode can read index 30 and so needs 31.
 * Shorter arrays throw ArrayIndexOutOfBoundsException only from the methods that reach past their
 * end.
 */
public class HqAnalysisResult implements IEcgAnalysisResult {
	/**
	 * Holds the caller's array itself, because the constructor assigns the reference without
	 * copying. Later writes the caller makes to that array show through every getter, and a null
	 * array makes each reading method throw NullPointerException.
	 */
	private float[] result;
	/**
	 * Does no null or length check, so a bad array fails only at the first read rather than here.
	 */
	public HqAnalysisResult(float [] res) {
		result = res;
	}
	/**
	 * Slot 0. Like the other measurement getters, it applies no scaling, unit conversion or
	 * validation, so whatever the producer stored, including NaN or a negative marker, comes back
	 * as is.
	 */
	@Override
	public float getHR() {
		return result[0];
	}

	/**
	 * Slot 1 of the measurement block.
	 */
	@Override
	public float getPAxis() {
		return result[1];
	}

	/**
	 * Slot 2 of the measurement block.
	 */
	@Override
	public float getQRSAxis() {
		return result[2];
	}

	/**
	 * Slot 3 of the measurement block.
	 */
	@Override
	public float getTAxis() {
		return result[3];
	}

	/**
	 * Slot 4 of the measurement block.
	 */
	@Override
	public float getPRInterval() {
		return result[4];
	}

	/**
	 * Slot 5 of the measurement block.
	 */
	@Override
	public float getQRSDuration() {
		return result[5];
	}

	/**
	 * Slot 6 of the measurement block.
	 */
	@Override
	public float getQTd() {
		return result[6];
	}

	/**
	 * Slot 7 of the measurement block.
	 */
	@Override
	public float getQTc() {
		return result[7];
	}

	/**
	 * Slot 8 of the measurement block.
	 */
	@Override
	public float getRV5() {
		return result[8];
	}

	/**
	 * Slot 9 of the measurement block.
	 */
	@Override
	public float getSV1() {
		return result[9];
	}

	/**
	 * Slot 10, returned as stored; it is not recomputed from slots 8 and 9, so it can differ from
	 * any sum or difference of them.
	 */
	@Override
	public float getRV5SV1() {
		return result[10];
	}

	/**
	 * Slot 11 of the measurement block.
	 */
	@Override
	public float getPWidth() {
		return result[11];
	}

	/**
	 * Slot 12 is the last measurement slot read here; slots 13 to 19 are not read by this class,
	 * and the code block starts at 20.
	 */
	@Override
	public float getPExist() {
		return result[12];
	}

	/**
	 * Index is a zero-based position in the code block, so 0 reads slot 20 and 9 reads slot 29.
	 * The guard accepts 0 through 10 inclusive, so index 10 reads slot 30. Any other index returns
	 * -1.0f without touching the array, and -1 is a value both text tables map to null. The raw
	 * code is the only way to tell apart codes whose text is identical.
	 */
	@Override
	public float getResultCode(int index) {
		// Both bounds are checked before the add, so a negative index never reaches the array and
		// never lands in the measurement slots.
		if ( index < 0 || index > 10 )
			return -1.0f;
		
		// The 20 offset is where the code block begins; the list methods use the same offset.
		return result[index+20];
	}

	/**
	 * Scans the ten code slots in order and keeps the slot order in the returned list. It skips
	 * negative slots and drops codes that have no text, and duplicates are kept. Example: with
	 * slot 20 = 1100, 21 = -1, 22 = 9110, 23 = 5 and the rest -1, the list holds the text for
	 * 1100, then the text for 9110; 5 has no case and is dropped. The result can be empty but is
	 * never null.
	 */
	@Override
	public List<String> getResultText() {
		List<String> ret = new ArrayList<String>();

        // Stops at 10 slots, so the loop never reads slot 30, which getResultCode can reach.
        for ( int i = 0; i < 10; i++) {
			// Treats any negative value as an empty slot, not only -1. The test also rejects NaN,
			// because every comparison with NaN is false. Without it, NaN would reach the int
			// cast, become 0, and add the case-0 text.
			if (result[20+i] >= 0.0f) {
				String r = getResultText(result[20+i]);
				// Unknown codes yield null from the lookup and are dropped here, so the list holds
				// no null entries.
				if ( r!=null )
					ret.add(r);
			}
		}

		return ret;
	}

	/**
	 * Same scan, filtering and ordering as getResultText, but it looks up each code in the English
	 * table. For the same array, the two lists have the same length and order, because the tables
	 * share their case labels.
	 */
	@Override
	public List<String> getResultTextEnglish() {
        List<String> ret = new ArrayList<String>();

        for ( int i = 0; i < 10; i++) {
			// Same negative and NaN filtering as the Chinese list, so the two lists stay aligned
			// entry for entry.
			if (result[20+i] >= 0.0f) {
				String r = getResultTextEnglish(result[20+i]);
				if ( r!=null )
					ret.add(r);
			}
		}

		return ret;
	}

	/**
	 * Takes the code as a float because that is how it is stored, then casts it to int, which
	 * truncates toward zero. So 1100.9f finds 1100, and -0.5f becomes 0 and returns the case-0
	 * text. NaN also becomes 0. Values past the int range clamp to Integer.MIN_VALUE or
	 * Integer.MAX_VALUE and fall to default. Called directly, this method applies no negative
	 * filter, unlike the list methods.
	 */
	@Override
	public String getResultText(float index) {
		String ret = null;
		// A code with no matching case leaves the result null through default, so an unknown code
		// never throws.
		switch((int)index) {
		// Gives -1, the empty-slot marker, an explicit null; this matches what default would
		// return.
		case  -1:
            ret = null;
            break;
		// Code 0 maps to one string that joins several category names with commas, not to one
		// finding; the English case 0 shows the same list.
		case  0:
            ret = "\u5fc3\u5f8b\u5931\u5e38,\u4f20\u5bfc\u963b\u6ede,\u5fc3\u808c\u6897\u6b7b,ST & T\u5f02\u5e38,\u5fc3\u5ba4\u80a5\u539a,\u5fc3\u623f\u80a5\u539a,\u5fc3\u7535\u8f74\u5f02\u5e38";
            break;
        case  101:
            ret = "\u5de6\u53f3\u4e0a\u80a2\u7535\u6781\u53cd\u63a5";
            break;
        // The 1xxx rhythm codes share a layout, as the English table for the same labels shows.
        // The second digit picks the origin: 1 sinus, 2 atrial, 3 junctional, 4 supraventricular,
        // 5 ventricular, 9 undetermined or ectopic. The last two digits pick the kind: 00 rhythm,
        // 20 tachycardia, 30 bradycardia, 70 occasional premature complexes, 74 frequent, 75
        // bigeminy. For example, 1574 is frequent ventricular premature complexes. The codes 1102,
        // 1108, 1210 and 1250 sit outside this pattern.
        case  1100:
            ret = "\u7aa6\u6027\u5fc3\u5f8b";
            break;
        case  1102:
            ret = "\u7aa6\u6027\u5fc3\u5f8b\u4e0d\u9f50";
            break;
        case  1108:
            ret = "\u6781\u7aef\u7684\u7aa6\u6027\u5fc3\u5f8b\u4e0d\u9f50";
            break;
        case  1120:
            ret = "\u7aa6\u6027\u5fc3\u52a8\u8fc7\u901f";
            break;
        case  1130:
            ret = "\u7aa6\u6027\u5fc3\u52a8\u8fc7\u7f13";
            break;
        case  1200:
            ret = "\u623f\u6027\u5fc3\u5f8b";
            break;
        case  1210:
            ret = "\u5fc3\u623f\u98a4\u52a8";
            break;
        case  1220:
            ret = "\u623f\u6027\u5fc3\u52a8\u8fc7\u901f";
            break;
        case  1250:
            ret = "\u5fc3\u623f\u6251\u52a8";
            break;
        case  1300:
            ret = "\u4ea4\u754c\u6027\u5fc3\u5f8b";
            break;
        case  1320:
            ret = "\u4ea4\u754c\u6027\u5fc3\u52a8\u8fc7\u901f";
            break;
        case  1330:
            ret = "\u4ea4\u754c\u6027\u5fc3\u52a8\u8fc7\u7f13";
            break;
        case  1400:
            ret = "\u5ba4\u4e0a\u6027\u5fc3\u5f8b";
            break;
        case  1420:
            ret = "\u5ba4\u4e0a\u6027\u5fc3\u52a8\u8fc7\u901f";
            break;
        case  1430:
            ret = "\u5ba4\u4e0a\u6027\u5fc3\u52a8\u8fc7\u7f13";
            break;
        case  1470:
            ret = "\u5076\u53d1\u6027\u5ba4\u4e0a\u6027\u671f\u524d\u6536\u7f29";
            break;
        case  1474:
            ret = "\u9891\u53d1\u6027\u5ba4\u4e0a\u6027\u671f\u524d\u6536\u7f29";
            break;
        case  1475:
            ret = "\u9891\u53d1\u6027\u5ba4\u4e0a\u6027\u671f\u524d\u6536\u7f29\u5f62\u6210\u4e8c\u8054\u5f8b";
            break;
        case  1500:
            ret = "\u5ba4\u6027\u5fc3\u5f8b";
            break;
        case  1520:
            ret = "\u5ba4\u6027\u5fc3\u52a8\u8fc7\u901f";
            break;
        case  1570:
            ret = "\u5076\u53d1\u6027\u5ba4\u6027\u671f\u524d\u6536\u7f29";
            break;
        case  1574:
            ret = "\u9891\u53d1\u6027\u5ba4\u6027\u671f\u524d\u6536\u7f29";
            break;
        case  1575:
            ret = "\u9891\u53d1\u6027\u5ba4\u6027\u671f\u524d\u6536\u7f29\u5f62\u6210\u4e8c\u8054\u5f8b";
            break;
        case  1901:
            ret = "\u65e0\u6cd5\u5224\u65ad\u7684\u89c4\u5219\u5fc3\u5f8b";
            break;
        case  1902:
            ret = "\u65e0\u6cd5\u5224\u65ad\u7684\u5fc3\u5f8b";
            break;
        case  1970:
            ret = "\u5076\u53d1\u6027\u5f02\u4f4d\u6027\u671f\u524d\u6536\u7f29";
            break;
        case  1974:
            ret = "\u9891\u53d1\u6027\u5f02\u4f4d\u6027\u671f\u524d\u6536\u7f29";
            break;
        case  1975:
            ret = "\u9891\u53d1\u6027\u5f02\u4f4d\u6027\u671f\u524d\u6536\u7f29\u5f62\u6210\u4e8c\u8054\u5f8b";
            break;
        // The 2xxx codes cover the PR interval, the pre-excitation variants 2216 to 2219, AV block
        // grades 2231 to 2233, and bundle branch and fascicular blocks. Within the branch-block
        // codes, 40 is incomplete and 50 complete.
        case  2210:
            ret = "PR\u95f4\u671f\u7f29\u77ed";
            break;
        case  2216:
            ret = "A\u578bWPW\u7efc\u5408\u75c7";
            break;
        case  2217:
            ret = "B\u578bWPW\u7efc\u5408\u75c7";
            break;
        case  2218:
            ret = "WPW\u7efc\u5408\u75c7";
            break;
        case  2219:
            ret = "\u95f4\u6b47\u6027WPW\u7efc\u5408\u75c7";
            break;
        case  2231:
            ret = "I\u5ea6\u623f\u5ba4\u963b\u6ede";
            break;
        case  2232:
            ret = "II\u5ea6\u623f\u5ba4\u963b\u6ede\uff0c\u83ab\u6c0fI\u6027";
            break;
        case  2233:
            ret = "II\u5ea6\u623f\u5ba4\u963b\u6ede\uff0c\u83ab\u6c0fII\u6027";
            break;
        case  2320:
            ret = "\u5fc3\u5ba4\u5185\u4f20\u5bfc\u5ef6\u8fdf";
            break;
        case  2330:
            ret = "\u5fc3\u5ba4\u5185\u4f20\u5bfc\u963b\u6ede";
            break;
        case  2420:
            ret = "\u53f3\u5ba4\u4f20\u5bfc\u5ef6\u8fdf";
            break;
        case  2440:
            ret = "\u4e0d\u5b8c\u5168\u53f3\u675f\u652f\u4f20\u5bfc\u963b\u6ede";
            break;
        case  2450:
            ret = "\u5b8c\u5168\u53f3\u675f\u652f\u4f20\u5bfc\u963b\u6ede";
            break;
        case  2540:
            ret = "\u4e0d\u5b8c\u5168\u5de6\u675f\u652f\u4f20\u5bfc\u963b\u6ede";
            break;
        case  2550:
            ret = "\u5b8c\u5168\u5de6\u675f\u652f\u4f20\u5bfc\u963b\u6ede";
            break;
        case  2630:
            ret = "\u5de6\u524d\u5206\u652f\u4f20\u5bfc\u963b\u6ede";
            break;
        case  2730:
            ret = "\u5de6\u540e\u5206\u652f\u4f20\u5bfc\u963b\u6ede";
            break;
        // The 3xxx infarct codes are positional, as the English table shows. The second digit is
        // the wall: 1 anterior, 4 septal, 5 lateral, 6 inferior. The third digit is the certainty:
        // 1 cannot rule out, 2 possible, 3 stated. The last digit is the age: 1 acute, 2 recent, 3
        // old. So 3522 is possible lateral infarction, probably recent.
        case  3111:
            ret = "\u6025\u6027\u524d\u58c1\u5fc3\u808c\u6897\u6b7b\u5f85\u6392";
            break;
        case  3112:
            ret = "\u4e9a\u6025\u6027\u524d\u58c1\u5fc3\u808c\u6897\u6b7b\u5f85\u6392";
            break;
        case  3113:
            ret = "\u9648\u65e7\u6027\u524d\u58c1\u5fc3\u808c\u6897\u6b7b\u5f85\u6392";
            break;
        case  3121:
            ret = "\u53ef\u7591\u6025\u6027\u524d\u58c1\u5fc3\u808c\u6897\u6b7b";
            break;
        case  3122:
            ret = "\u53ef\u7591\u4e9a\u6025\u6027\u524d\u58c1\u5fc3\u808c\u6897\u6b7b";
            break;
        case  3123:
            ret = "\u53ef\u7591\u9648\u65e7\u6027\u524d\u58c1\u5fc3\u808c\u6897\u6b7b";
            break;
        case  3131:
            ret = "\u6025\u6027\u524d\u58c1\u5fc3\u808c\u6897\u6b7b";
            break;
        case  3132:
            ret = "\u4e9a\u6025\u6027\u524d\u58c1\u5fc3\u808c\u6897\u6b7b";
            break;
        case  3133:
            ret = "\u9648\u65e7\u6027\u524d\u58c1\u5fc3\u808c\u6897\u6b7b";
            break;
        case  3411:
            ret = "\u6025\u6027\u524d\u95f4\u58c1\u5fc3\u808c\u6897\u6b7b\u5f85\u6392";
            break;
        case  3412:
            ret = "\u4e9a\u6025\u6027\u524d\u95f4\u58c1\u5fc3\u808c\u6897\u6b7b\u5f85\u6392";
            break;
        case  3413:
            ret = "\u9648\u65e7\u6027\u524d\u95f4\u58c1\u5fc3\u808c\u6897\u6b7b\u5f85\u6392";
            break;
        case  3421:
            ret = "\u53ef\u7591\u6025\u6027\u524d\u95f4\u58c1\u5fc3\u808c\u6897\u6b7b";
            break;
        case  3422:
            ret = "\u53ef\u7591\u4e9a\u6025\u6027\u524d\u95f4\u58c1\u5fc3\u808c\u6897\u6b7b";
            break;
        case  3423:
            ret = "\u53ef\u7591\u9648\u65e7\u6027\u524d\u95f4\u58c1\u5fc3\u808c\u6897\u6b7b";
            break;
        case  3431:
            ret = "\u6025\u6027\u524d\u95f4\u58c1\u5fc3\u808c\u6897\u6b7b";
            break;
        case  3432:
            ret = "\u4e9a\u6025\u6027\u524d\u95f4\u58c1\u5fc3\u808c\u6897\u6b7b";
            break;
        case  3433:
            ret = "\u9648\u65e7\u6027\u524d\u95f4\u58c1\u5fc3\u808c\u6897\u6b7b";
            break;
        case  3511:
            ret = "\u6025\u6027\u4fa7\u58c1\u5fc3\u808c\u6897\u6b7b\u5f85\u6392";
            break;
        case  3512:
            ret = "\u4e9a\u6025\u6027\u4fa7\u58c1\u5fc3\u808c\u6897\u6b7b\u5f85\u6392";
            break;
        case  3513:
            ret = "\u9648\u65e7\u6027\u4fa7\u58c1\u5fc3\u808c\u6897\u6b7b\u5f85\u6392";
            break;
        case  3521:
            ret = "\u53ef\u7591\u6025\u6027\u4fa7\u58c1\u5fc3\u808c\u6897\u6b7b";
            break;
        case  3522:
            ret = "\u53ef\u7591\u4e9a\u6025\u6027\u4fa7\u58c1\u5fc3\u808c\u6897\u6b7b";
            break;
        case  3523:
            ret = "\u53ef\u7591\u9648\u65e7\u6027\u4fa7\u58c1\u5fc3\u808c\u6897\u6b7b";
            break;
        case  3531:
            ret = "\u6025\u6027\u4fa7\u58c1\u5fc3\u808c\u6897\u6b7b";
            break;
        case  3532:
            ret = "\u4e9a\u6025\u6027\u4fa7\u58c1\u5fc3\u808c\u6897\u6b7b";
            break;
        case  3533:
            ret = "\u9648\u65e7\u6027\u4fa7\u58c1\u5fc3\u808c\u6897\u6b7b";
            break;
        case  3611:
            ret = "\u6025\u6027\u4e0b\u58c1\u5fc3\u808c\u6897\u6b7b\u5f85\u6392";
            break;
        case  3612:
            ret = "\u4e9a\u6025\u6027\u4e0b\u58c1\u5fc3\u808c\u6897\u6b7b\u5f85\u6392";
            break;
        case  3613:
            ret = "\u9648\u65e7\u6027\u4e0b\u58c1\u5fc3\u808c\u6897\u6b7b\u5f85\u6392";
            break;
        case  3621:
            ret = "\u53ef\u7591\u6025\u6027\u4e0b\u58c1\u5fc3\u808c\u6897\u6b7b";
            break;
        case  3622:
            ret = "\u53ef\u7591\u4e9a\u6025\u6027\u4e0b\u58c1\u5fc3\u808c\u6897\u6b7b";
            break;
        case  3623:
            ret = "\u53ef\u7591\u9648\u65e7\u6027\u4e0b\u58c1\u5fc3\u808c\u6897\u6b7b";
            break;
        case  3631:
            ret = "\u6025\u6027\u4e0b\u58c1\u5fc3\u808c\u6897\u6b7b";
            break;
        case  3632:
            ret = "\u4e9a\u6025\u6027\u4e0b\u58c1\u5fc3\u808c\u6897\u6b7b";
            break;
        case  3633:
            ret = "\u9648\u65e7\u6027\u4e0b\u58c1\u5fc3\u808c\u6897\u6b7b";
            break;
        // The 40xx codes describe ST and T findings without a wall. 4011, 4012 and 4016 rise in ST
        // depression degree, and 4017 is the stronger counterpart of 4016.
        case  4011:
            ret = "\u8f7b\u5ea6\u7684ST\u6bb5\u4f4e\u4e0b";
            break;
        case  4012:
            ret = "\u4e2d\u5ea6\u7684ST\u6bb5\u4f4e\u4e0b";
            break;
        case  4016:
            ret = "\u663e\u8457\u7684ST\u6bb5\u4f4e\u4e0b\uff0c\u53ef\u80fd\u4e3a\u5fc3\u808c\u635f\u4f24";
            break;
        case  4017:
            ret = "\u663e\u8457\u7684ST\u6bb5\u4f4e\u4e0b\uff0c\u7b26\u5408\u5fc3\u808c\u635f\u4f24";
            break;
        case  4021:
            ret = "ST\u6bb5J\u70b9\u578b\u964d\u4f4e\uff0c\u53ef\u80fd\u6b63\u5e38";
            break;
        case  4023:
            ret = "ST\u6bb5J\u70b9\u578b\u964d\u4f4e";
            break;
        case  4038:
            ret = "ST\u6bb5\u62ac\u9ad8";
            break;
        case  4048:
            ret = "ST-T\u5f02\u5e38";
            break;
        case  4050:
            ret = "T\u6ce2\u9ad8\u8038\uff0c\u53ef\u80fd\u4e3a\u9ad8\u8840\u94be\u75c7";
            break;
        case  4068:
            ret = "T\u6ce2\u5f02\u5e38";
            break;
        // From here on, the second digit is the same wall digit the infarct codes use: 1 anterior,
        // 4 septal, 5 lateral, 6 inferior. The endings 36 and 37 are possible and stated injury;
        // 64 and 65 are possible and consistent ischemia. So 4565 is lateral ischemia, consistent.
        // Septal has only the 36 and 37 codes.
        case  4136:
            ret = "\u53ef\u7591\u524d\u58c1\u5fc3\u808c\u635f\u4f24";
            break;
        case  4137:
            ret = "\u524d\u58c1\u5fc3\u808c\u635f\u4f24";
            break;
        case  4164:
            ret = "\u53ef\u7591\u524d\u58c1\u5fc3\u808c\u7f3a\u8840";
            break;
        case  4165:
            ret = "\u524d\u58c1\u5fc3\u808c\u7f3a\u8840";
            break;
        case  4436:
            ret = "\u53ef\u7591\u524d\u95f4\u58c1\u5fc3\u808c\u635f\u4f24";
            break;
        case  4437:
            ret = "\u524d\u95f4\u58c1\u5fc3\u808c\u635f\u4f24";
            break;
        case  4536:
            ret = "\u53ef\u7591\u4fa7\u58c1\u5fc3\u808c\u635f\u4f24";
            break;
        case  4537:
            ret = "\u4fa7\u58c1\u5fc3\u808c\u635f\u4f24";
            break;
        case  4564:
            ret = "\u53ef\u7591\u4fa7\u58c1\u5fc3\u808c\u7f3a\u8840";
            break;
        case  4565:
            ret = "\u4fa7\u58c1\u5fc3\u808c\u7f3a\u8840";
            break;
        case  4636:
            ret = "\u53ef\u7591\u4e0b\u58c1\u5fc3\u808c\u635f\u4f24";
            break;
        case  4637:
            ret = "\u4e0b\u58c1\u5fc3\u808c\u635f\u4f24";
            break;
        case  4664:
            ret = "\u53ef\u7591\u4e0b\u58c1\u5fc3\u808c\u7f3a\u8840";
            break;
        case  4665:
            ret = "\u4e0b\u58c1\u5fc3\u808c\u7f3a\u8840";
            break;
        // The 5xxx codes are ventricular hypertrophy: 51 is right and 52 left. The endings 20 and
        // 22 are possible, 30 and 33 are stated, and 34 adds a repolarization change.
        case  5120:
            ret = "\u53ef\u7591\u53f3\u5fc3\u5ba4\u80a5\u539a";
            break;
        case  5130:
            ret = "\u53f3\u5fc3\u5ba4\u80a5\u539a";
            break;
        case  5134:
            ret = "\u53f3\u5fc3\u5ba4\u80a5\u539a\uff0c\u4f34ST-T\u6539\u53d8";
            break;
        case  5211:
            ret = "\u5de6\u5fc3\u5ba4\u80a5\u539a\u5f85\u6392";
            break;
        case  5220:
            ret = "\u5de6\u5fc3\u5ba4\u80a5\u539a\u5f85\u6392";
            break;
        case  5222:
            ret = "\u53ef\u7591\u5de6\u5fc3\u5ba4\u80a5\u539a";
            break;
        case  5233:
            ret = "\u5de6\u5fc3\u5ba4\u80a5\u539a";
            break;
        case  5234:
            ret = "\u5de6\u5fc3\u5ba4\u80a5\u539a\uff0c\u4f34ST-T\u6539\u53d8";
            break;
        // The 6xxx codes are atrial enlargement: 61 is right and 62 left, with 20 possible and 30
        // stated, so 6220 is possible left atrial enlargement.
        case  6120:
            ret = "\u53ef\u7591\u53f3\u5fc3\u623f\u80a5\u539a";
            break;
        case  6130:
            ret = "\u53f3\u5fc3\u623f\u80a5\u539a";
            break;
        case  6220:
            ret = "\u53ef\u7591\u5de6\u5fc3\u623f\u80a5\u539a";
            break;
        case  6230:
            ret = "\u5de6\u5fc3\u623f\u80a5\u539a";
            break;
        // The 7xxx codes cover the axis: 71 is right, 72 left, and an ending of 02 the moderate
        // form. 7300, 7400 and 7500 are stand-alone findings.
        case  7100:
            ret = "\u7535\u8f74\u53f3\u504f";
            break;
        case  7102:
            ret = "\u7535\u8f74\u8f7b\u5ea6\u53f3\u504f";
            break;
        case  7200:
            ret = "\u7535\u8f74\u5de6\u504f";
            break;
        case  7202:
            ret = "\u7535\u8f74\u8f7b\u5ea6\u5de6\u504f";
            break;
        case  7300:
            ret = "\u7535\u8f74\u91cd\u5ea6\u53f3\u504f";
            break;
        case  7400:
            ret = "S1-S2-S3\u7efc\u5408\u75c7";
            break;
        case  7500:
            ret = "QRS-T\u5939\u89d2\u5f02\u5e38";
            break;
        // The 8xxx codes are miscellaneous: 8100 to 8102 are low voltage overall, in limb leads
        // and in chest leads; 8200 is its own code; and 8304 and 8305 are long and short QT.
        case  8003:
            ret = "\u53ef\u7591\u6162\u6027\u80ba\u539f\u6027\u5fc3\u810f\u75c5";
            break;
        case  8100:
            ret = "\u4f4e\u7535\u538b";
            break;
        case  8101:
            ret = "\u80a2\u5bfc\u8054\u4f4e\u7535\u538b";
            break;
        case  8102:
            ret = "\u80f8\u5bfc\u8054\u4f4e\u7535\u538b";
            break;
        case  8200:
            ret = "\u53f3\u4f4d\u5fc3";
            break;
        case  8304:
            ret = "QTc\u95f4\u671f\u5ef6\u957f";
            break;
        case  8305:
            ret = "QTc\u95f4\u671f\u77ed\u7f29";
            break;
        // The 9xxx codes are the overall verdict, wrapped in asterisks so the line stands out in a
        // list. 9110 is normal, 9120 atypical, 9130 borderline and 9140 abnormal, as the English
        // labels give.
        case  9110:
            ret = "** \u6b63\u5e38\u5fc3\u7535\u56fe **";
            break;
        case  9120:
            ret = "** \u975e\u5178\u578b\u5fc3\u7535\u56fe **";
            break;
        case  9130:
            ret = "** \u53ef\u7591\u5fc3\u7535\u56fe **";
            break;
        case  9140:
            ret = "** \u5f02\u5e38\u5fc3\u7535\u56fe **";
            break;
        // The five-digit 12xxx codes extend atrial fibrillation 1210 and atrial flutter 1250.
        // 12101 and 12102 are rapid and slow responses; 12103, 12108 and 12109 add aberrant
        // conduction to the plain, rapid and slow forms.
        case  12101:
            ret = "\u8fc7\u901f\u6027\u5fc3\u623f\u98a4\u52a8";
            break;
        case  12102:
            ret = "\u8fc7\u7f13\u6027\u5fc3\u623f\u98a4\u52a8";
            break;
        case  12103:
            ret = "\u5fc3\u623f\u98a4\u52a8\u5408\u5e76\u5ba4\u6027\u671f\u524d\u6536\u7f29\u6216\u5ba4\u5185\u5dee\u5f02\u4f20\u5bfc";
            break;
        case  12108:
            ret = "\u8fc7\u901f\u6027\u5fc3\u623f\u98a4\u52a8\u5408\u5e76\u5ba4\u6027\u671f\u524d\u6536\u7f29\u6216\u5ba4\u5185\u5dee\u5f02\u4f20\u5bfc";
            break;
        case  12109:
            ret = "\u8fc7\u7f13\u6027\u5fc3\u623f\u98a4\u52a8\u5408\u5e76\u5ba4\u6027\u671f\u524d\u6536\u7f29\u6216\u5ba4\u5185\u5dee\u5f02\u4f20\u5bfc";
            break;
        case  12503:
            ret = "\u5fc3\u623f\u6251\u52a8\u5408\u5e76\u5ba4\u6027\u671f\u524d\u6536\u7f29\u6216\u5ba4\u5185\u5dee\u5f02\u4f20\u5bfc";
            break;
        case  12505:
            ret = "\u5fc3\u623f\u6251\u52a8\u4e0d\u6392";
            break;
        // The 16xxx codes are pacemaker tracings. 16006 to 16008 name a pacing mode, and 16009 is
        // the generic form.
        case  16006:
            ret = "AAI\u8d77\u640f\u5fc3\u7535\u56fe";
            break;
        case  16007:
            ret = "VVI\u8d77\u640f\u5fc3\u7535\u56fe";
            break;
        case  16008:
            ret = "DDD\u8d77\u640f\u5fc3\u7535\u56fe";
            break;
        case  16009:
            ret = "\u8d77\u640f\u5fc3\u7535\u56fe";
            break;
        case  24501:
            ret = "\u5b8c\u5168\u53f3\u675f\u652f\u4f20\u5bfc\u963b\u6ede\u5408\u5e76\u53f3\u5ba4\u80a5\u539a";
            break;
        // The codes 31131, 34131, 35131 and the later 36131 name an abnormal Q wave in the lead
        // group the English text lists. Each one shares its first digits with the infarct wall it
        // points to: 1 anterior, 4 septal, 5 lateral, 6 inferior.
        case  31131:
            ret = "V3/V4\u5f02\u5e38Q\u6ce2\uff08\u5fc3\u808c\u6897\u6b7b\u7684\u53ef\u80fd\u6027\u5f85\u6392\uff09";
            break;
        case  34131:
            ret = "V1/V2\u5f02\u5e38Q\u6ce2\uff08\u5fc3\u808c\u6897\u6b7b\u7684\u53ef\u80fd\u6027\u5f85\u6392\uff09";
            break;
        case  35131:
            ret = "I/AVL/V5/V6\u5f02\u5e38Q\u6ce2\uff08\u5fc3\u808c\u6897\u6b7b\u7684\u53ef\u80fd\u6027\u5f85\u6392\uff09";
            break;
        // The 36xyz codes are inferior infarction with posterior extension. Here x is the
        // certainty (1 cannot rule out, 2 possible, 3 stated), y is the age (1 acute, 2 recent, 3
        // old), and z is always 2. For example, 36222 is possible, probably recent. 36131 sits in
        // this range but is a Q-wave code.
        case  36112:
            ret = "\u6025\u6027\u4e0b\u58c1\u53ca\u540e\u58c1\u5fc3\u808c\u6897\u6b7b\u5f85\u6392";
            break;
        case  36122:
            ret = "\u4e9a\u6025\u6027\u4e0b\u58c1\u53ca\u540e\u58c1\u5fc3\u808c\u6897\u6b7b\u5f85\u6392";
            break;
        case  36131:
            ret = "II/AVF\u5f02\u5e38Q\u6ce2\uff08\u5fc3\u808c\u6897\u6b7b\u7684\u53ef\u80fd\u6027\u5f85\u6392\uff09";
            break;
        case  36132:
            ret = "\u9648\u65e7\u6027\u4e0b\u58c1\u53ca\u540e\u58c1\u5fc3\u808c\u6897\u6b7b\u5f85\u6392";
            break;
        case  36212:
            ret = "\u53ef\u7591\u6025\u6027\u4e0b\u58c1\u53ca\u540e\u58c1\u5fc3\u808c\u6897\u6b7b";
            break;
        case  36222:
            ret = "\u53ef\u7591\u4e9a\u6025\u6027\u4e0b\u58c1\u53ca\u540e\u58c1\u5fc3\u808c\u6897\u6b7b";
            break;
        case  36232:
            ret = "\u53ef\u7591\u9648\u65e7\u6027\u4e0b\u58c1\u53ca\u540e\u58c1\u5fc3\u808c\u6897\u6b7b";
            break;
        case  36312:
            ret = "\u6025\u6027\u4e0b\u58c1\u53ca\u540e\u58c1\u5fc3\u808c\u6897\u6b7b";
            break;
        case  36322:
            ret = "\u4e9a\u6025\u6027\u4e0b\u58c1\u53ca\u540e\u58c1\u5fc3\u808c\u6897\u6b7b";
            break;
        case  36332:
            ret = "\u9648\u65e7\u6027\u4e0b\u58c1\u53ca\u540e\u58c1\u5fc3\u808c\u6897\u6b7b";
            break;
        // The 40xxx codes are digitalis-related variants of the ST and T codes. 40116, 40126 and
        // 40166 mirror 4011, 4012 and 4016 with a digitalis note. The 40302 to 40304 codes are
        // early repolarization and pericarditis findings.
        case  40106:
            ret = "ST\u6bb5\u964d\u4f4e\uff0c\u53ef\u80fd\u4e3a\u6d0b\u5730\u9ec4\u4f5c\u7528";
            break;
        case  40116:
            ret = "\u8f7b\u5ea6\u7684ST\u6bb5\u4f4e\u4e0b\uff0c\u53ef\u80fd\u4e3a\u6d0b\u5730\u9ec4\u4f5c\u7528";
            break;
        case  40126:
            ret = "\u4e2d\u5ea6\u7684ST\u6bb5\u4f4e\u4e0b\uff0c\u53ef\u80fd\u4e3a\u6d0b\u5730\u9ec4\u4f5c\u7528";
            break;
        case  40166:
            ret = "\u663e\u8457\u7684ST\u6bb5\u4f4e\u4e0b\uff0c\u53ef\u80fd\u4e3a\u5fc3\u808c\u635f\u4f24\u6216\u6d0b\u5730\u9ec4\u4f5c\u7528";
            break;
        case  40302:
            ret = "ST\u6bb5\u62ac\u9ad8\uff0c\u53ef\u80fd\u4e3a\u65e9\u671f\u590d\u6781\u7efc\u5408\u75c7";
            break;
        case  40303:
            ret = "\u65e9\u671f\u590d\u6781\u7efc\u5408\u75c7";
            break;
        case  40304:
            ret = "\u6025\u6027\u5fc3\u5305\u708e";
            break;
        case  40686:
            ret = "\u975e\u7279\u5f02\u6027\u7684T\u6ce2\u5f02\u5e38\uff0c\u53ef\u80fd\u4e3a\u6d0b\u5730\u9ec4\u4f5c\u7528";
            break;
        // Any code not listed, including positive ones, yields null; the list methods then drop it
        // silently.
        default:
            ret = null;
        }
		return ret;
	}
	/**
	 * Mirrors the Chinese table label for label, with the same int cast and truncation: -0.5f
	 * finds case 0, and codes past the int range fall to default. The digit layouts described
	 * there apply here too.
	 */
	@Override
	public String getResultTextEnglish(float index) {
		String ret = null;

		switch ((int)index) {
		case -1:
			ret = null;
			break;
		// The single string is comma-separated without spaces; callers that split it on commas get
		// one category per entry.
		case 0:
			ret = "Arrhythmia,Conduction Defect,Myocardial Infarction,ST & T Wave abnormality,Ventricular Hypertrophy,Atrial Enlargement,Abnormal Axis Deviation";
			break;
		case 101:
			ret = "ARM LEADS REVERSED";
			break;
		case 1100:
			ret = "Sinus rhythm";
			break;
		case 1102:
			ret = "Sinus arrhythmia";
			break;
		case 1108:
			ret = "Marked sinus arrhythmia";
			break;
		case 1120:
			ret = "Sinus tachycardia";
			break;
		case 1130:
			ret = "Sinus bradycardia";
			break;
		case 1200:
			ret = "Atrial rhythm";
			break;
		case 1210:
			ret = "Atrial fibrillation";
			break;
		case 1220:
			ret = "Atrial tachycardia";
			break;
		case 1250:
			ret = "Atrial flutter";
			break;
		case 1300:
			ret = "Junctional rhythm";
			break;
		case 1320:
			ret = "Junctional tachycardia";
			break;
		case 1330:
			ret = "Junctional bradycardia";
			break;
		case 1400:
			ret = "Supraventricular rhythm";
			break;
		case 1420:
			ret = "Supraventricular tachycardia";
			break;
		case 1430:
			ret = "Supraventricular bradycardia";
			break;
		case 1470:
			ret = "With occasional supraventricular premature complexes";
			break;
		case 1474:
			ret = "With frequent supraventricular premature complexes";
			break;
		case 1475:
			ret = "With frequent supraventricular premature complexes in a pattern of bigeminy";
			break;
		case 1500:
			ret = "Ventricular rhythm";
			break;
		case 1520:
			ret = "Ventricular tachycardia";
			break;
		case 1570:
			ret = "With occasional ventricular premature complexes";
			break;
		case 1574:
			ret = "With frequent ventricular premature complexes";
			break;
		case 1575:
			ret = "With frequent ventricular premature complexes in a pattern of bigeminy";
			break;
		case 1901:
			ret = "Undetermined regular rhythm";
			break;
		case 1902:
			ret = "Undetermined rhythm";
			break;
		case 1970:
			ret = "With occasional ectopic premature complexes";
			break;
		case 1974:
			ret = "With frequent ectopic premature complexes";
			break;
		case 1975:
			ret = "With frequent ectopic premature complexes in a pattern of bigeminy";
			break;
		case 2210:
			ret = "Short PR interval";
			break;
		case 2216:
			ret = "Type-A Wolff-Parkinson-White syndrome";
			break;
		case 2217:
			ret = "Type-B Wolff-Parkinson-White syndrome";
			break;
		case 2218:
			ret = "Atypical Wolff-Parkinson-White syndrome";
			break;
		case 2219:
			ret = "Intermittent Wolff-Parkinson-White syndrome";
			break;
		case 2231:
			ret = "First degree AV block";
			break;
		case 2232:
			ret = "2nd degree AV block, Mobitz type I";
			break;
		case 2233:
			ret = "2nd degree AV block, Mobitz type II";
			break;
		case 2320:
			ret = "Nonspecific intraventricular conduction delay";
			break;
		case 2330:
			ret = "Nonspecific intraventricular conduction block";
			break;
		case 2420:
			ret = "Right ventricular conduction delay";
			break;
		case 2440:
			ret = "Incomplete right bundle branch block";
			break;
		case 2450:
			ret = "Right bundle branch block";
			break;
		case 2540:
			ret = "Incomplete left bundle branch block";
			break;
		case 2550:
			ret = "Left bundle branch block";
			break;
		case 2630:
			ret = "Left anterior fascicular block";
			break;
		case 2730:
			ret = "Left posterior fascicular block";
			break;
		case 3111:
			ret = "Cannot rule out anterior myocardial infarction,probably acute";
			break;
		case 3112:
			ret = "Cannot rule out anterior myocardial infarction,probably recent";
			break;
		case 3113:
			ret = "Cannot rule out anterior myocardial infarction,probably old";
			break;
		case 3121:
			ret = "Possible anterior myocardial infarction,probably acute";
			break;
		case 3122:
			ret = "Possible anterior myocardial infarction,probably recent";
			break;
		case 3123:
			ret = "Possible anterior myocardial infarction,probably old";
			break;
		case 3131:
			ret = "Anterior myocardial infarction,probably acute";
			break;
		case 3132:
			ret = "Anterior myocardial infarction,probably recent";
			break;
		case 3133:
			ret = "Anterior myocardial infarction,probably old";
			break;
		case 3411:
			ret = "Cannot rule out septal myocardial infarction,probably acute";
			break;
		case 3412:
			ret = "Cannot rule out septal myocardial infarction,probably recent";
			break;
		case 3413:
			ret = "Cannot rule out septal myocardial infarction,probably old";
			break;
		case 3421:
			ret = "Possible septal myocardial infarction,probably acute";
			break;
		case 3422:
			ret = "Possible septal myocardial infarction,probably recent";
			break;
		case 3423:
			ret = "Possible septal myocardial infarction,probably old";
			break;
		case 3431:
			ret = "Septal myocardial infarction,probably acute";
			break;
		case 3432:
			ret = "Septal myocardial infarction,probably recent";
			break;
		case 3433:
			ret = "Septal myocardial infarction,probably old";
			break;
		case 3511:
			ret = "Cannot rule out lateral myocardial infarction,probably acute";
			break;
		case 3512:
			ret = "Cannot rule out lateral myocardial infarction,probably recent";
			break;
		case 3513:
			ret = "Cannot rule out lateral myocardial infarction,probably old";
			break;
		case 3521:
			ret = "Possible lateral myocardial infarction,probably acute";
			break;
		case 3522:
			ret = "Possible lateral myocardial infarction,probably recent";
			break;
		case 3523:
			ret = "Possible lateral myocardial infarction,probably old";
			break;
		case 3531:
			ret = "Lateral myocardial infarction,probably acute";
			break;
		case 3532:
			ret = "Lateral myocardial infarction,probably recent";
			break;
		case 3533:
			ret = "Lateral myocardial infarction,probably old";
			break;
		case 3611:
			ret = "Cannot rule out inferior myocardial infarction,probably acute";
			break;
		case 3612:
			ret = "Cannot rule out inferior myocardial infarction,probably recent";
			break;
		case 3613:
			ret = "Cannot rule out inferior myocardial infarction,probably old";
			break;
		case 3621:
			ret = "Possible inferior myocardial infarction,probably acute";
			break;
		case 3622:
			ret = "Possible inferior myocardial infarction,probably recent";
			break;
		case 3623:
			ret = "Possible inferior myocardial infarction,probably old";
			break;
		case 3631:
			ret = "Inferior myocardial infarction,probably acute";
			break;
		case 3632:
			ret = "Inferior myocardial infarction,probably recent";
			break;
		case 3633:
			ret = "Inferior myocardial infarction,probably old";
			break;
		case 4011:
			ret = "Minimal ST depression";
			break;
		case 4012:
			ret = "Moderate ST depression";
			break;
		case 4016:
			ret = "Marked ST depression, possible subendocardial injury";
			break;
		case 4017:
			ret = "Marked ST depression consistent with subendocardial injury";
			break;
		case 4021:
			ret = "Junctional ST depression, probably normal";
			break;
		case 4023:
			ret = "Abnormal junctional ST depression";
			break;
		case 4038:
			ret = "ST elevation";
			break;
		case 4048:
			ret = "Nonspecific ST & T wave abnormality";
			break;
		case 4050:
			ret = "Tall T wave, possible hyperkalemia";
			break;
		case 4068:
			ret = "Nonspecific T wave abnormality";
			break;
		case 4136:
			ret = "Possible anterior subepicardial injur";
			break;
		case 4137:
			ret = "Anterior subepicardial injury";
			break;
		case 4164:
			ret = "T wave abnormality, possible anterior ischemia";
			break;
		case 4165:
			ret = "T wave abnormality, consistent with anterior ischemia";
			break;
		case 4436:
			ret = "Possible septal subepicardial injury";
			break;
		case 4437:
			ret = "Septal subepicardial injury";
			break;
		case 4536:
			ret = "Possible lateral subepicardial injury";
			break;
		case 4537:
			ret = "Lateral subepicardial injury";
			break;
		case 4564:
			ret = "T wave abnormality, possible lateral ischemia";
			break;
		case 4565:
			ret = "T wave abnormality, consistent with lateral ischemia";
			break;
		case 4636:
			ret = "Possible inferior subepicardial injury";
			break;
		case 4637:
			ret = "Inferior subepicardial injury";
			break;
		case 4664:
			ret = "T wave abnormality, possible inferior ischemia";
			break;
		case 4665:
			ret = "T wave abnormality, consistent with inferior ischemia";
			break;
		case 5120:
			ret = "Possible right ventricular hypertrophy";
			break;
		case 5130:
			ret = "Right ventricular hypertrophy";
			break;
		case 5134:
			ret = "Right ventricular hypertrophy with repolarization abnormality";
			break;
		case 5211:
			ret = "Minimal voltage criteria for LVH, maybe normal variant";
			break;
		case 5220:
			ret = "Possible left ventricular hypertrophy";
			break;
		// Returns the same text as 5220, so from the text alone a caller cannot tell the two codes
		// apart; getResultCode gives the raw value.
		case 5222:
			ret = "Possible left ventricular hypertrophy";
			break;
		case 5233:
			ret = "Left ventricular hypertrophy";
			break;
		case 5234:
			ret = "Left ventricular hypertrophy with repolarization abnormality";
			break;
		case 6120:
			ret = "Possible right atrial enlargement";
			break;
		case 6130:
			ret = "Right atrial enlargement";
			break;
		case 6220:
			ret = "Possible left atrial enlargement";
			break;
		case 6230:
			ret = "Left atrial enlargement";
			break;
		case 7100:
			ret = "Abnormal right axis deviation";
			break;
		case 7102:
			ret = "Moderate right axis deviation";
			break;
		case 7200:
			ret = "Abnormal left axis deviation";
			break;
		case 7202:
			ret = "Moderate left axis deviation";
			break;
		case 7300:
			ret = "Indeterminate axis";
			break;
		case 7400:
			ret = "S1-S2-S3 pattern";
			break;
		case 7500:
			ret = "Abnormal QTS-T angle";
			break;
		case 8003:
			ret = "Consistent with pulmonary disease";
			break;
		case 8100:
			ret = "Low QRS voltage";
			break;
		case 8101:
			ret = "Low QRS voltage in limb leads";
			break;
		case 8102:
			ret = "Low QRS voltage in chest leads";
			break;
		case 8200:
			ret = "Dextrocardia";
			break;
		case 8304:
			ret = "Long QT interval";
			break;
		case 8305:
			ret = "Short QT interval";
			break;
		// These four verdict strings keep the asterisk wrapping that the Chinese table uses.
		case 9110:
			ret = "** normal ECG **";
			break;
		case 9120:
			ret = "** atypical ECG **";
			break;
		case 9130:
			ret = "** borderline ECG **";
			break;
		case 9140:
			ret = "** abnormal ECG **";
			break;
		case 12101:
			ret = "Atrial fibrillation with rapid ventricular response";
			break;
		case 12102:
			ret = "Atrial fibrillation with slow ventricular response";
			break;
		case 12103:
			ret = "Atrial fibrillation with aberrant conduction, or ventricular premature complexes";
			break;
		case 12108:
			ret = "Atrial fibrillation with rapid ventricular response with aberrant conduction, or ventricular premature complexes";
			break;
		case 12109:
			ret = "Atrial fibrillation with slow ventricular response with aberrant conduction, or ventricular premature complexes";
			break;
		case 12503:
			ret = "Atrial flutter with aberrant conduction, or ventricular premature complexes";
			break;
		case 12505:
			ret = "Cannot rule out atrial flutter";
			break;
		case 16006:
			ret = "AAI pacemaker ecg";
			break;
		case 16007:
			ret = "VVI pacemaker ecg";
			break;
		case 16008:
			ret = "DDD pacemaker ecg";
			break;
		case 16009:
			ret = "pacemaker ecg";
			break;
		case 24501:
			ret = "Right bundle branch block, plus posssible RVH";
			break;
		case 31131:
			ret = "Abnormal Q wave in lead V3/V4";
			break;
		case 34131:
			ret = "Abnormal Q wave in lead V1/V2";
			break;
		case 35131:
			ret = "Abnormal Q wave in lead I/AVL/V5/V6";
			break;
		case 36112:
			ret = "Cannot rule out inferior myocardial infarction with posterior extension,probably acute";
			break;
		case 36122:
			ret = "Cannot rule out inferior myocardial infarction with posterior extension,probably recent";
			break;
		case 36131:
			ret = "Abnormal Q wave in lead II/AVF";
			break;
		case 36132:
			ret = "Cannot rule out inferior myocardial infarction with posterior extension,probably old";
			break;
		case 36212:
			ret = "Possible inferior myocardial infarction with posterior extension,probably acute";
			break;
		case 36222:
			ret = "Possible inferior myocardial infarction with posterior extension,probably recent";
			break;
		case 36232:
			ret = "Possible inferior myocardial infarction with posterior extension,probably old";
			break;
		case 36312:
			ret = "Inferior myocardial infarction with posterior extension,probably acute";
			break;
		case 36322:
			ret = "Inferior myocardial infarction with posterior extension,probably recent";
			break;
		case 36332:
			ret = "Inferior myocardial infarction with posterior extension,probably old";
			break;
		case 40106:
			ret = "ST depresssion, possible digitalis effect";
			break;
		case 40116:
			ret = "Minimal ST depression, possible digitalis effect";
			break;
		case 40126:
			ret = "Moderate ST depression, possible digitalis effect";
			break;
		case 40166:
			ret = "Marked ST depression, possible subendocardial injury or digitalis";
			break;
		case 40302:
			ret = "ST elevation, probably early repolarization";
			break;
		case 40303:
			ret = "Early repolarization";
			break;
		case 40304:
			ret = "Possible acute pericarditis";
			break;
		case 40686:
			ret = "Nonspecific T wave abnormality, possible digitalis effect";
			break;
		// Returns null for unknown codes, just as the Chinese table does, which keeps both lists
		// the same length.
		default:
			ret = null;
		}
		
		return ret;
	}
	/**
	 * Always returns null and does not read the array. hasPom reports false, so code that calls
	 * this without checking hasPom first gets a null to dereference.
	 */
	@Override
	public short[] getPom() {
		return null;
	}
	/**
	 * Constant false, matching the null from getPom and the zero from getLeadPomLength.
	 */
	@Override
	public boolean hasPom() {
		return false;
	}
	/**
	 * Constant 0, consistent with there being no pom data.
	 */
	@Override
	public int getLeadPomLength() {
		return 0;
	}
	/**
	 * Constant 0, not read from the array; a caller cannot tell it from a real position of zero.
	 * The same holds for the other wave-position getters below.
	 */
	@Override
	public int getPStart() {
		return 0;
	}
	/**
	 * Constant 0; see getPStart.
	 */
	@Override
	public int getPEnd() {
		return 0;
	}
	/**
	 * Constant 0; see getPStart.
	 */
	@Override
	public int getQrsStart() {
		return 0;
	}
	/**
	 * Constant 0; see getPStart.
	 */
	@Override
	public int getQrsEnd() {
		return 0;
	}
	/**
	 * Constant 0; see getPStart.
	 */
	@Override
	public int getTEnd() {
		return 0;
	}
}
