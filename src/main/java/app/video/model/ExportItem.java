package app.video.model;

import java.io.Serializable;

/**
 * One entry of the template list, read by Gson. type 2 marks an ad cell.
 */
public class ExportItem implements Serializable {
    public int type;
    public String thumbPath;
    public String folderName;
    public String downloadPath;
    public String blendMode;
}
