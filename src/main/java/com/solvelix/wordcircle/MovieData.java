/*
 * Loads an animated movie description by name. loadMovie parses the JSON text stored under the
 * name plus ".movie". It fills the size, the frame rate, the image count, the shape offsets and a
 * list of frames, each a SlotHolder of Slot3 entries. It then loads the matching animation rig and
 * copies image names from it. Fields are not reset first, so layerCount can only grow across
 * repeated calls.
 */
package com.solvelix.wordcircle;

class MovieData {
    public MovieData() {
        this.width = 0;
        this.height = 0;
        this.frameRate = 0;
        this.imageCount = 0;
        this.images = StringUtil.emptyStrings;
        this.shapes = new IntTriple[0];
        this.movieCount = 0;
        this.movieFrames = new SlotHolder[0];
        this.layerCount = 0;
        this.wordTree = null;
    }

    public final MovieData loadMovie(String animName) {
        String raw = GameBridge.lookupString(animName + ".movie");
        JsonObject2 movie = new JsonObject2();
        movie.parseFrom(raw);

        this.width = movie.optInt("width", 0);
        this.height = movie.optInt("height", 0);

        // Stored as seconds per frame
        this.frameRate = movie.optFloat("rate", 0.0f);
        // For example, a stored 0.04 becomes 25. Zero or a negative value is left as read.
        if (this.frameRate > 0) {
            this.frameRate = 1.0f / this.frameRate;
        }

        JsonArray2 imgArray = movie.getArray("images");
        // Only the array's size is used here; the names are filled in from the rig at the end.
        // Without an images array, imageCount and images keep their previous values.
        if (imgArray != null) {
            int count = imgArray.size();
            this.imageCount = count;
            this.images = StringUtil.resizeStrings(this.images, count);
        }

        JsonArray2 shapeArray = movie.getArray("shapes");
        if (shapeArray != null) {
            int shapeCount = shapeArray.size();
            this.shapes = (com.solvelix.wordcircle.IntTriple[]) StringUtil.resizeArray(this.shapes, shapeCount, com.solvelix.wordcircle.IntTriple.class);
            int idx = 0;
            // A null entry still gets a default IntTriple, so indices match the JSON. image goes
            // to width, offsetX to height and offsetY to depth. The width and height keys are read
            // but not kept.
            for (int i = 0; i < shapeArray.size(); i++) {
                JsonObject2 shapeObj = shapeArray.getValue(i);
                IntTriple st = new IntTriple();
                st.getSelf();
                if (shapeObj != null) {
                    st.width = shapeObj.optInt("image", 0);
                    shapeObj.optInt("width", 0);
                    shapeObj.optInt("height", 0);
                    st.height = shapeObj.optInt("offsetX", 0);
                    st.depth = shapeObj.optInt("offsetY", 0);
                }
                this.shapes[idx] = st;
                idx++;
            }
        }

        JsonArray2 movieArray = movie.getArray("movie");
        if (movieArray != null) {
            int mc = movieArray.size();
            this.movieCount = mc;
            this.movieFrames = (com.solvelix.wordcircle.SlotHolder[]) StringUtil.resizeArray(this.movieFrames, mc, com.solvelix.wordcircle.SlotHolder.class);
            int mfIdx = 0;
            // Each frame gets one SlotHolder, and a null frame array leaves that holder's slots as
            // newly created.
            for (int i = 0; i < movieArray.size(); i++) {
                JsonArray2 frameArr = movieArray.getArray(i);
                SlotHolder holder = new SlotHolder();
                holder.self();
                if (frameArr != null) {
                    holder.slots = (com.solvelix.wordcircle.Slot3[]) StringUtil.resizeArray(holder.slots, frameArr.size(), com.solvelix.wordcircle.Slot3.class);
                    int sIdx = 0;
                    for (int j = 0; j < frameArr.size(); j++) {
                        JsonObject2 slotObj = frameArr.getValue(j);
                        Slot3 s = new Slot3();
                        s.init();
                        if (slotObj != null) {
                            // t is stored plus one, so t 0 becomes frame 1. layerCount tracks the
                            // highest layer plus one; for example, layers 0 and 2 give 3.
                            s.frame = slotObj.optInt("t", 0) + 1;
                            int layer = slotObj.optInt("l", 0);
                            s.layer = layer;
                            if (s.layer + 1 > this.layerCount) {
                                this.layerCount = s.layer + 1;
                            }
                            s.skin = slotObj.optInt("s", 0);
                            // Transform values are read only when x is present, and then sx and sy
                            // default to 0 if missing. The angle is negated, so 30 becomes -30.
                            if (slotObj.containsKey("x")) {
                                s.x = slotObj.optFloat("x", 0.0f);
                                s.y = slotObj.optFloat("y", 0.0f);
                                s.scaleX = slotObj.optFloat("sx", 0.0f);
                                s.scaleY = slotObj.optFloat("sy", 0.0f);
                                s.angle = slotObj.optFloat("a", 0.0f);
                                if (s.angle != 0) {
                                    s.angle = -s.angle;
                                }
                                s.hasTransform = true;
                            }
                            // Alpha (key p) is flagged separately, so slots without it can be told
                            // apart.
                            if (slotObj.containsKey("p")) {
                                s.alpha = slotObj.optFloat("p", 0.0f);
                                s.hasAlpha = true;
                            }
                        }
                        holder.slots[sIdx] = s;
                        sIdx++;
                    }
                }
                this.movieFrames[mfIdx] = holder;
                mfIdx++;
            }
        }

        this.wordTree = Assets.loadAnimation(animName, "");

        int wordImgCount = this.wordTree.getImageCount();
        int imgIdx = 0;
        // Copies at most the smaller of the rig's image count and the images length. For example,
        // 3 rig images and 5 slots fill the first 3. imgIdx always equals i.
        for (int i = 0; (i < wordImgCount) && (i < StringUtil.getLength(this.images)); i++) {
            this.images[i] = this.wordTree.getImageName(imgIdx);
            imgIdx++;
        }
        return this;
    }

    int width;
    int height;
    float frameRate;
    int imageCount;
    String[] images;
    IntTriple[] shapes;
    int movieCount;
    SlotHolder[] movieFrames;
    int layerCount;
    CharacterRig wordTree;
}
