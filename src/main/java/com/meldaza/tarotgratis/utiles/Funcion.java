/*
 * Holds one menu entry: a plain id plus Android resource ids for its name, description, photo,
 * banner, symbol and questions, and a flag for whether it has questions, all set by the
 * constructor and read through getters.
 */
package com.meldaza.tarotgratis.utiles;

public class Funcion {

    int id;
    int idNombre;
    int idDescripcion;
    /**
     * Boxed Boolean, so it can be null; tienePreguntas() then returns null, and unboxing that in a
     * condition throws NullPointerException.
     */
    Boolean tienePreguntas;
    int idFoto;
    int idBaner;
    int idSimbolo;
    int idPreguntas;

    public Funcion(int id, int idNombre, int idDescripcion, Boolean tienePreguntas, int idFoto, int idBaner, int idSimbolo, int idPreguntas) {
        this.id = id;
        this.idNombre = idNombre;
        this.idDescripcion = idDescripcion;
        this.tienePreguntas = tienePreguntas;
        this.idFoto = idFoto;
        this.idBaner = idBaner;
        this.idSimbolo = idSimbolo;
        this.idPreguntas = idPreguntas;

    }

    public int getId() {
        return id;
    }

    public int getIdNombre() {
        return idNombre;
    }

    public int getIdDescripcion() {
        return idDescripcion;
    }

    public Boolean tienePreguntas() {
        return tienePreguntas;
    }

    public int getIdFoto() {
        return idFoto;
    }

    /**
     * ItemFuncionesAdapter loads this drawable both as the banner image and as its placeholder.
     */
    public int getIdBaner() {
        return idBaner;
    }

    public int getIdSimbolo() {
        return idSimbolo;
    }

    public int getIdPreguntas() {
        return idPreguntas;
    }
}
