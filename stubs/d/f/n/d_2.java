// Stand-in for a download library's request builder (name as the app's code has it), which no
// registry serves here.
package d.f.n;

public class d_2 {
    public final String url;
    public final String dirPath;
    public final String fileName;

    public d_2(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }
}
