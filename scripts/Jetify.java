// Rewrites a pre-androidx library (AAR or jar: classes, res, manifest) from android.support.* to androidx.*
// with the jetifier processor and its default mapping, as AGP's android.enableJetifier does.
// Run by scripts/aar-prepare.sh as a single-file program:
//   java -cp "target/jetifier/*" scripts/Jetify.java in.aar out.aar
// (jetifier-processor's Kotlin API, called with every argument: Java sees no default values)
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;

import java.io.File;
import java.util.Collections;

public class Jetify {
    public static void main(String[] args) {
        Processor processor = Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(),
                false /* reversedMode */, false /* rewritingSupportLib */, true /* useFallbackIfTypeIsMissing */,
                false /* allowAmbiguousPackages */, false /* stripSignatures */, null /* dataBindingVersion */,
                TimestampsPolicy.Companion.getKEEP_PREVIOUS());
        processor.transform2(Collections.singleton(new FileMapping(new File(args[0]), new File(args[1]))),
                true /* copyUnmodifiedLibsAlso */, false /* skipLibsWithAndroidXReferences */);
    }
}
