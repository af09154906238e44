/*
 * Part of the backend stand-in: the form check of a Chinese resident ID number that real-name
 * verification runs (15 digits, or 17 digits and the ISO 7064 MOD 11-2 check character).
 */
package backendstub;

final class IdCards {
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };

	static boolean valid(String id) {
		if (id == null) {
			return false;
		}
		if (id.matches("\\d{15}")) {
			return true;
		}
		if (!id.matches("\\d{17}[\\dX]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * WEIGHTS[i];
		}
		return "10X98765432".charAt(sum % 11) == id.charAt(17);
	}
}
