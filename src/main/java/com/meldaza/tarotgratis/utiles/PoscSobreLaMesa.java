/*
 * Holds the state of one card slot on the table: two identifiers, the ImageView and TextView it is
 * shown in, the card name and drawable id, and flags for yaGirada, yaVistaInfo, tiradaExtendida
 * and positiva. The constructor sets every field at once. Setters then change the card data and
 * flags, while id and the two views have no setters and keep their constructor values. The fields
 * are package-private, so classes in this package can also read and write them directly.
 */
package com.meldaza.tarotgratis.utiles;

import android.widget.ImageView;
import android.widget.TextView;

import java.util.Random;

public class PoscSobreLaMesa {

    /**
     * Only the constructor sets this, so it stays the same for the object's whole life even when a
     * different card is placed in the slot.
     */
    int id;
    int idCardCorresponde;
    int idDrawableCarta;
    /**
     * The same widgets stay bound to this slot while setters replace the card data shown in them.
     */
    ImageView imageView;
    TextView textView;
    String nombreCarta;
    boolean yaGirada;
    boolean yaVistaInfo;
    boolean tiradaExtendida;
    boolean positiva;

    public PoscSobreLaMesa(
            int id,
            int idCardCorresponde,
            ImageView imageView,
            TextView textView,
            String nombreCarta,
            int idDrawableCarta,
            boolean yaGirada,
            boolean yaVistaInfo,
            boolean tiradaExtendida,
            boolean positiva) {

        this.id = id;
        this.idCardCorresponde = idCardCorresponde;
        this.imageView = imageView;
        this.textView = textView;
        this.nombreCarta = nombreCarta;
        this.idDrawableCarta = idDrawableCarta;
        this.yaGirada = yaGirada;
        this.yaVistaInfo = yaVistaInfo;
        this.tiradaExtendida = tiradaExtendida;
        this.positiva = positiva;

    }

    public void setIdDrawableCarta(int idDrawableCarta) {
        this.idDrawableCarta = idDrawableCarta;
    }

    public void setIdCardCorresponde(int idCardCorresponde) {
        this.idCardCorresponde = idCardCorresponde;
    }

    public void setYaGirada(boolean yaGirada) {
        this.yaGirada = yaGirada;
    }

    public void setNombreCarta(String nombreCarta) {
        this.nombreCarta = nombreCarta;
    }

    public void setYaVistaInfo(boolean yaVistaInfo) {
        this.yaVistaInfo = yaVistaInfo;
    }

    public void setTiradaExtendida(boolean tiradaExtendida) {
        this.tiradaExtendida = tiradaExtendida;
    }

    public void setPositiva(boolean positiva) {
        this.positiva = positiva;
    }

    public int getId() {
        return id;
    }

    public int getIdDrawableCarta() {
        return idDrawableCarta;
    }

    public int getIdCardCorresponde() {
        return idCardCorresponde;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTextView() {
        return textView;
    }

    public String getNombreCarta() {
        return nombreCarta;
    }

    public boolean getYaGirada(){
        return yaGirada;
    }

    public boolean getYaVistaInfo() {
        return yaVistaInfo;
    }

    public boolean getTiradaExtendida() {
        return tiradaExtendida;
    }

    public boolean getPositiva() {
        return positiva;
    }

    /**
     * Draws a fresh random true or false without changing the positiva field, so the caller must
     * pass the result to setPositiva to keep it.
     */
    public boolean sortearPoN() {
        // Each call builds a new Random and takes a single draw from it.
        return new Random().nextBoolean();
    }
}
