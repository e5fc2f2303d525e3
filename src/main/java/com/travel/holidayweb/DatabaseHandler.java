/*
 * Keeps registration data in one SQLite table, registrazione, of the holidayweb database, which
 * SQLiteOpenHelper creates on first use. onCreate seeds row 1 with placeholders, so getreg(1)
 * finds a row on a fresh install. Reads turn a row into a Contact, and writes turn a Contact into
 * ContentValues through valori, except updateContactreg1, which sets struttura alone.
 */
package com.travel.holidayweb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHandler extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "holidayweb";
	private static final String TABLE_REG = "registrazione";

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_REG + " (id INTEGER PRIMARY KEY, nome TEXT, email TEXT, telefono TEXT, indirizzo TEXT, struttura TEXT, registrato TEXT)");
		// riga 1: registrazione vuota, nessuna agenzia scelta
		db.execSQL("INSERT INTO " + TABLE_REG + " VALUES (1, 'vuoto', 'vuoto', 'vuoto', 'vuoto', '0', '0')");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Counts by fetching every id, so a fresh database gives 1 (the seeded row) plus one for each
	 * addreg.
	 */
	public int getContactsCount() {
		Cursor cursor = getReadableDatabase().rawQuery("SELECT id FROM " + TABLE_REG, null);
		int conta = cursor.getCount();
		cursor.close();
		return conta;
	}

	/**
	 * If no row has this id, moveToFirst returns false and the first getInt throws; the SELECT
	 * column order matches the seven-argument Contact constructor.
	 */
	public Contact getreg(int id) {
		Cursor cursor = getReadableDatabase().rawQuery("SELECT id, nome, email, telefono, indirizzo, struttura, registrato FROM " + TABLE_REG + " WHERE id=?", new String[] { String.valueOf(id) });
		cursor.moveToFirst();
		Contact contact = new Contact(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6));
		cursor.close();
		return contact;
	}

	public void addreg(Contact contact) {
		// valori carries no id, so SQLite assigns the next rowid: after seed row 1, the first
		// added row gets id 2.
		getWritableDatabase().insert(TABLE_REG, null, valori(contact));
	}

	public void updateContactreg(int id, Contact contact) {
		// Overwrites all six columns, so any field left null in the Contact becomes NULL in the
		// row.
		getWritableDatabase().update(TABLE_REG, valori(contact), "id=?", new String[] { String.valueOf(id) });
	}

	// aggiorna solo la struttura (agenzia preferita)
	public void updateContactreg1(int id, Contact contact) {
		ContentValues values = new ContentValues();
		values.put("struttura", contact.getStruttura());
		getWritableDatabase().update(TABLE_REG, values, "id=?", new String[] { String.valueOf(id) });
	}

	private ContentValues valori(Contact contact) {
		ContentValues values = new ContentValues();
		values.put("nome", contact.getNome());
		values.put("email", contact.getEmail());
		values.put("telefono", contact.getTelefono());
		values.put("indirizzo", contact.getIndirizzo());
		values.put("struttura", contact.getStruttura());
		values.put("registrato", contact.getRegistrato());
		return values;
	}
}
