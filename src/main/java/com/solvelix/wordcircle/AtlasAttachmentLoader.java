/*
 * Builds attachments from an Atlas. setAtlas must run before create. create turns type 0 into a
 * RegionAttachment whose frame is the atlas button found under the path, and throws for a missing
 * region or for any other type.
 */
package com.solvelix.wordcircle;

class AtlasAttachmentLoader implements AttachmentLoader {

    Atlas atlas;

public AtlasAttachmentLoader() {
    this.atlas = null;
}

/**
 * Null is rejected here because create uses atlas without a check.
 */
public final AtlasAttachmentLoader setAtlas(Atlas atlas) {
    if (atlas == null) {
        TextBuilder builder = new TextBuilder();
        builder.withName2("atlas cannot be null.");
        throw builder;
    }
    this.atlas = atlas;
    return this;
}

@Override
public final Attachment create(Skin slt, int typ, String pth) {
    if (typ == 0) {
        String cropPath = pth;
        // The path is used unchanged as the lookup name, and a null result means the atlas has no
        // such button.
        FrameRegion region = this.atlas.findButton(cropPath);
        if (region == null) {
            FluentBuilder builder = new FluentBuilder();
            builder.withName("Region not found in atlas: " + cropPath + " (" + String.valueOf(typ) + ")");
            throw builder;
        }
        RegionAttachment cue = new RegionAttachment();
        cue.setup(pth, 0);
        cue.frame = region;
        return cue;
    }
    // Any type code other than 0 ends here.
    FluentBuilder typeError = new FluentBuilder();
    typeError.withName("Unknown attachment type: " + String.valueOf(typ));
    throw typeError;
}
}
