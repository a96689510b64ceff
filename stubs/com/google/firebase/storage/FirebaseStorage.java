// Stand-in for Firebase Cloud Storage (can't be had here): the bucket is a local folder, named by the
// system property "storage.dir" ("storage" in the working folder when it is not set).
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    private final File carpeta;

    private FirebaseStorage(File carpeta) {
        this.carpeta = carpeta;
    }

    public static FirebaseStorage getInstance() {
        return new FirebaseStorage(new File(System.getProperty("storage.dir", "storage")));
    }

    public StorageReference getReference() {
        return new StorageReference(carpeta);
    }
}
