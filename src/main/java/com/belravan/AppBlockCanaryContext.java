package com.belravan;

import android.content.Context;

import com.github.moduth.blockcanary.BlockCanaryContext;
import com.github.moduth.blockcanary.internal.BlockInfo;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * BlockCanary settings for main-thread block detection. Each override replaces the library's
 * default value.
 */
public class AppBlockCanaryContext extends BlockCanaryContext {
    @Override
    public String provideQualifier() {
        return "belravanDebug";
    }

    // Block threshold in milliseconds.
    @Override
    public int provideBlockThreshold() {
        return 1000;
    }

    // Interval of stack sampling, same as the block threshold.
    @Override
    public int provideDumpInterval() {
        // The dump interval follows the threshold, so changing the threshold changes both.
        return provideBlockThreshold();
    }

    // Path to save logs.
    @Override
    public String providePath() {
        return "/blockcanary/";
    }

    // If need notification to notice block.
    @Override
    public boolean displayNotification() {
        return true;
    }

    @Override
    public String provideUid() {
        return "uid";
    }

    @Override
    public String provideNetworkType() {
        return "wifi";
    }

    // Config monitor duration.
    @Override
    public int provideMonitorDuration() {
        return -1;
    }

    // Uploading log files is not supported.
    @Override
    public void upload(File zippedFile) {
        // Any call that reaches upload gets an exception.
        throw new UnsupportedOperationException();
    }

    // Log files are not zipped.
    @Override
    public boolean zip(File[] src, File dest) {
        return false;
    }

    // No concern packages are given.
    @Override
    public List<String> concernPackages() {
        // Returns null, not an empty list, so readers of this value must allow for null.
        return null;
    }

    // Filter stack without any in concern package, used with concernPackages.
    @Override
    public boolean filterNonConcernStack() {
        return false;
    }

    // Provide white list, entry in white list will not be shown in ui list.
    // used to ignore some sdk or things you known.
    @Override
    public List<String> provideWhiteList() {
        // Stacks starting with "org.chromium" are hidden from the list. Because
        // deleteFilesInWhiteList returns true, their files are also deleted.
        LinkedList<String> whiteList = new LinkedList<>();
        whiteList.add("org.chromium");
        return whiteList;
    }

    // Whether to delete files whose stack is in white list.
    @Override
    public boolean deleteFilesInWhiteList() {
        return true;
    }

    @Override
    public void onBlock(Context context, BlockInfo blockInfo) {

    }
}
