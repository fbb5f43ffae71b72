package stubserver;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** Reads the seed file stubs/seed.txt: tab-separated rows whose first column names a section. */
final class Seed {
    /** The seed file; the seeded pictures are kept beside it in files/ and served under /files/. */
    static final Path FILE = Paths.get(System.getProperty("stub.seed", "stubs/seed.txt")).toAbsolutePath().normalize();
    private static List<String[]> all;

    private Seed() {}

    static synchronized List<String[]> rows(String section) {
        if (all == null) all = load();
        List<String[]> out = new ArrayList<>();
        for (String[] row : all) {
            if (row[0].equals(section)) {
                String[] cols = new String[row.length - 1];
                System.arraycopy(row, 1, cols, 0, cols.length);
                out.add(cols);
            }
        }
        return out;
    }

    private static List<String[]> load() {
        List<String[]> rows = new ArrayList<>();
        try (InputStream in = Files.exists(FILE) ? Files.newInputStream(FILE) : Seed.class.getResourceAsStream("/seed.txt");
             BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) continue;
                rows.add(line.split("\t", -1));
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read the seed file " + FILE, e);
        }
        return rows;
    }
}
