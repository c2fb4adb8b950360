// Stand-in for ffmpeg4android's licence check, which no registry serves here; it always refuses.
package com.netcompss.ffmpeg4android;

import java.io.File;

public class LicenseCheckJNI {
    /** "-1" when workDir holds no licence file, "-2" (invalid) when it holds one: none is valid. */
    public String licenseCheckComplexJNI(String workDir) {
        return new File(workDir, "ffmpeglicense.lic").exists() ? "-2" : "-1";
    }
}
