package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The small data set of the stand-in server, read from the '|'-separated text files in
 * stubs/server/data (first non-comment line names the fields; '#' starts a comment line).
 */
final class DataSet {
    private static final Set<String> INT_FIELDS =
            new HashSet<>(Arrays.asList("id", "chaodai_code", "born_year", "dead_year"));

    final List<Map<String, Object>> lanrotia;
    final List<Map<String, Object>> shujia;
    final List<Map<String, Object>> shulun;
    final List<Map<String, Object>> sites;
    /** Dictionary images: rows with sort, word, chaodai, shujia, lanrotia. */
    final List<Map<String, Object>> dict;

    private DataSet(Path dir) throws IOException {
        lanrotia = table(dir.resolve("lanrotia.txt"));
        shujia = table(dir.resolve("shujia.txt"));
        shulun = table(dir.resolve("shulun.txt"));
        sites = table(dir.resolve("sites.txt"));
        dict = table(dir.resolve("dict.txt"));
        for (Map<String, Object> book : lanrotia) {
            book.put("image_count", pages(book).size());
        }
    }

    /**
     * Loads from the given folder, or (null) from the system property stubserver.data, or from
     * stubs/server/data found in the working directory or one of its parents.
     */
    static DataSet load(String dir) throws IOException {
        if (dir == null) dir = System.getProperty("stubserver.data");
        if (dir != null) return new DataSet(Paths.get(dir));
        for (Path p = Paths.get("").toAbsolutePath(); p != null; p = p.getParent()) {
            Path candidate = p.resolve("stubs/server/data");
            if (Files.isRegularFile(candidate.resolve("lanrotia.txt"))) return new DataSet(candidate);
        }
        throw new IOException("stubs/server/data not found; set -Dstubserver.data=<folder>");
    }

    /** The page texts of a copybook: its shiwen split on '@', '#' removed. */
    static List<String> pages(Map<String, Object> book) {
        List<String> out = new ArrayList<>();
        for (String part : String.valueOf(book.get("shiwen")).split("@")) out.add(part.replace("#", ""));
        return out;
    }

    static Map<String, Object> byId(List<Map<String, Object>> rows, int id) {
        for (Map<String, Object> row : rows) {
            if (Integer.valueOf(id).equals(row.get("id"))) return row;
        }
        return null;
    }

    private static List<Map<String, Object>> table(Path file) throws IOException {
        List<Map<String, Object>> rows = new ArrayList<>();
        String[] header = null;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] cells = line.split("\\|", -1);
            if (header == null) {
                header = cells;
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            for (int i = 0; i < header.length; i++) {
                String v = i < cells.length ? cells[i].trim() : "";
                row.put(header[i], INT_FIELDS.contains(header[i]) ? (Object) Integer.valueOf(v) : v);
            }
            rows.add(row);
        }
        return rows;
    }
}
