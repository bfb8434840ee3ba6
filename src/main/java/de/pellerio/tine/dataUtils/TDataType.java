/*
 * Wraps a target or input object: as output, putData copies reply rows into it according to its
 * runtime type and records how much it took; as input, toString gives the text TLink sends.
 */
package de.pellerio.tine.dataUtils;

import de.pellerio.tine.types.NAME64;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** Wraps the data a link sends or receives. */
public class TDataType {
    private final Object data;
    private int lastDataSize;

    public TDataType(Object data) {
        this.data = data;
    }

    public int getLastDataSize() {
        return lastDataSize;
    }

    @SuppressWarnings("unchecked")
    public void putData(List<String[]> rows) throws IllegalAccessException {
        // Assumes at least one row; TLink never calls this with an empty reply.
        String[] first = rows.get(0);
        if (data instanceof List) {
            ((List<String[]>) data).addAll(rows);
            lastDataSize = rows.size();
        } else if (data instanceof char[]) {
            char[] chars = (char[]) data;
            // Rows [a,b] and [c] give a,b newline c, five chars; a three-char buffer keeps a,b
            // with lastDataSize 3, and the zero fill clears leftovers of earlier calls.
            String text = rows.stream().map(r -> String.join(",", r)).collect(Collectors.joining("\n"));
            lastDataSize = Math.min(text.length(), chars.length);
            Arrays.fill(chars, '\0');
            text.getChars(0, lastDataSize, chars, 0);
        } else if (data instanceof NAME64[]) {
            NAME64[] names = (NAME64[]) data;
            lastDataSize = Math.min(rows.size(), names.length);
            for (int i = 0; i < lastDataSize; i++) {
                // Only the first field of each row is kept.
                names[i] = new NAME64(rows.get(i)[0]);
            }
        } else if (data instanceof int[]) {
            int[] ints = (int[]) data;
            lastDataSize = Math.min(first.length, ints.length);
            for (int i = 0; i < lastDataSize; i++) {
                ints[i] = Integer.parseInt(first[i]);
            }
        } else {
            // Sets public fields from the first row's numbers in getFields order; a field that is
            // not an int makes setInt throw.
            Field[] fields = data.getClass().getFields();
            lastDataSize = Math.min(first.length, fields.length);
            for (int i = 0; i < lastDataSize; i++) {
                fields[i].setInt(data, Integer.parseInt(first[i]));
            }
        }
    }

    @Override
    public String toString() {
        return String.valueOf(data);
    }
}
