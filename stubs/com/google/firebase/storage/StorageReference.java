// Stand-in for a Firebase Cloud Storage reference (can't be had here): a path in the local folder that
// FirebaseStorage names; the download URL is the file's own Uri.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;

public class StorageReference {
    private final File archivo;

    StorageReference(File archivo) {
        this.archivo = archivo;
    }

    public StorageReference child(String ruta) {
        return new StorageReference(new File(archivo, ruta));
    }

    public Task<Uri> getDownloadUrl() {
        if (archivo.isFile()) {
            return Tasks.forResult(Uri.fromFile(archivo));
        }
        return Tasks.forException(new FileNotFoundException(archivo.getPath()));
    }
}
