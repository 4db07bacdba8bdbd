package app.res;

// Attribute ids of a styleable.
public abstract class ResourceIds {public static final int[] ids = new int[]{
   0x7f040191, };}
