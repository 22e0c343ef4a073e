package unnamed;

import android.text.Editable;

import java.util.Calendar;

/**
 * TextFormatter that formats the input to an expiry date string.
 */
public class ExpiryDateFormatter extends TextFormatter {

    private int insertionIndex;
    private String separator;
    private String month;
    private String year;

    /**
     * @param separator The character placed between month and year.
     * @param insertionIndex The position at which the separator is inserted.
     */
    public ExpiryDateFormatter(Character separator, int insertionIndex) {
        this.separator = String.valueOf(separator);
        this.insertionIndex = insertionIndex;

        this.month = "";
        this.year = "";
    }

    private void parseExpiry(String expiry) {
        // Month and year are cleared until the input contains the separator. A trailing
        // separator yields a single fragment, so year is cleared as well.
        if (!expiry.contains(separator)) {
            month = "";
            year = "";
            return;
        }

        String[] expiryFragments = expiry.split(separator);
        month = expiryFragments[0];
        year = "";
        if (expiryFragments.length > 1) {
            year = expandYear(expiryFragments[1]);
        }
    }

    private String expandYear(String year) {
        if (year.length() == 2) {
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            // Integer division gives the century of the current year, which is then joined as
            // text: 20 + "27" = "2027". Years of other lengths are returned unchanged.
            year = currentYear / 100 + year;
        }
        return year;
    }

    private void removeSeparator(Editable input) {
        int inputLength = input.length();
        // Only the first separator is removed. The loop breaks right after, so the cached length
        // is never used past the shortened input.
        for (int i = 0; i < inputLength; i++) {
            char character = input.charAt(i);
            if (character == separator.charAt(0)) {
                changed = true;
                input.replace(i, i + 1, "");
                break;
            }
        }
    }

    @Override
    protected Editable formatInput(Editable input) {
        removeSeparator(input);
        // With separator "/" and insertionIndex 2, "12" becomes "12/" and "123" becomes "12/3".
        // Shorter input is returned without a separator.
        if (input.length() < insertionIndex) {
            parseExpiry(input.toString());
            return input;
        }
        if (input.length() == insertionIndex) {
            changed = true;
            input.append(separator);
        } else {
            changed = true;
            input.insert(insertionIndex, separator);
        }
        parseExpiry(input.toString());
        return input;
    }

    /**
     * Returns the parsed month.
     * @return parsed month.
     */
    public String getMonth() {
        return month;
    }

    /**
     * Returns the parsed year.
     * @return parsed year.
     */
    public String getYear() {
        return year;
    }
}
