/*
 * Holds one row of the registrazione table that DatabaseHandler reads and writes; the fields are
 * package-private with getters only, so values are set once through a constructor.
 */
package com.travel.holidayweb;

public class Contact {

	int id;
	String nome;
	String email;
	String telefono;
	String indirizzo;
	String struttura;
	String registrato;

	/**
	 * Leaves every field but id and struttura null, which is enough for updateContactreg1 because
	 * it writes only struttura.
	 */
	public Contact(int id, String struttura) {
		this.id = id;
		this.struttura = struttura;
	}

	public Contact(int id, String nome, String email, String telefono, String indirizzo, String struttura, String registrato) {
		this.id = id;
		this.nome = nome;
		this.email = email;
		this.telefono = telefono;
		this.indirizzo = indirizzo;
		this.struttura = struttura;
		this.registrato = registrato;
	}

	public String getNome() {
		return nome;
	}

	public String getEmail() {
		return email;
	}

	public String getTelefono() {
		return telefono;
	}

	public String getIndirizzo() {
		return indirizzo;
	}

	public String getStruttura() {
		return struttura;
	}

	public String getRegistrato() {
		return registrato;
	}
}
