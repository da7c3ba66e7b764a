package base.sport.type.util;

/**
 * The label (走路, 跑步 or 骑行) of a plan's sport type name, worked out as in
 * lib.text.util.common.SportTypes.
 */
public class SportTypes {

	public static String getTypeName(String sportType) {
		return lib.text.util.common.SportTypes.normalize(sportType);
	}

}
