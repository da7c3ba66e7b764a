package lib.text.util.common;

/**
 * Sport type names of plans. The app sends a plan's type as one of its labels 走路, 跑步 or 骑行
 * (MainSportPlanAddActivity) and the server hands the name back as it was stored, so a name only
 * needs its surrounding white space removed before it is compared with those labels; a missing
 * name becomes "", which matches none of them.
 */
public class SportTypes {

	public static String normalize(String name) {
		return name == null ? "" : name.trim();
	}

}
