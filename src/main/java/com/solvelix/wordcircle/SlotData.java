/*
 * Named bone slot with scale, shear and flip values. init throws a TextBuilder carrying a message
 * for an empty name or a null template. Otherwise it stores both and sets scale and shear to 1.
 */
package com.solvelix.wordcircle;

@SuppressWarnings("unused")
class SlotData
{
BoneData boneData = null;

float scaleX = 0.0F;

float scaleY = 0.0F;

float shearX = 0.0F;

float shearY = 0.0F;

boolean flipped = false;

String label = "";

String name = "";


public final SlotData init(String boneName, BoneData boneTemplate)
{
if (boneName.length() == 0)
{
TextBuilder exception = new TextBuilder();
exception.setMessage("name cannot be empty.");

throw exception;
}

if (boneTemplate == null)
{
TextBuilder exception = new TextBuilder();
exception.setMessage("boneData cannot be null.");

throw exception;
}

name = boneName;

boneData = boneTemplate;

scaleX = 1.0F;

scaleY = 1.0F;

shearX = 1.0F;

shearY = 1.0F;

return this;
}

}
