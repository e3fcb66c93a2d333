/*
 * Declares a factory that builds an attachment of a given numeric type and name for a skin.
 */
package com.solvelix.wordcircle;

interface AttachmentLoader {
    Attachment create(Skin holder, int attachmentType, String name);
}
