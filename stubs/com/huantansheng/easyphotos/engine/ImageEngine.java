// Stand-in for EasyPhotos (not served by any registry here): the image loader that the album takes.
// The stand-in's album is the system picker, which loads its own thumbnails, so it calls nothing here.
package com.huantansheng.easyphotos.engine;

public interface ImageEngine {
}
