package app.video.utils;

import java.io.File;
import java.util.Comparator;

/**
 * Orders paths by file name, shorter names first, so "img_2.png" comes before "img_10.png".
 */
public class FileNameComparator implements Comparator<String> {

    @Override
    public int compare(String path1, String path2) {
        String name1 = new File(path1).getName();
        String name2 = new File(path2).getName();
        if (name1.length() != name2.length()) {
            return name1.length() - name2.length();
        }
        return name1.compareTo(name2);
    }
}
