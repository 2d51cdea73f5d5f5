/*
 * Stores transactions in a local SQLite database as two tables that share the same ID key. One
 * table holds each transaction as AES-encrypted Gson JSON together with its concrete class name.
 * The other holds flat text columns, taken from TransactionSummary fields, used for filtering and
 * listing. getInstance hands out one shared instance and connection and counts callers; close
 * decrements that count and closes the connection at zero, so each getInstance needs exactly one
 * close. persist writes both tables, fetch rebuilds a full Transaction from the document, and the
 * summary fetchers rebuild TransactionSummary objects from columns by reflection.
 */
package com.dorvarex.android.sdk.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.dorvarex.android.sdk.Endpoint;
import com.dorvarex.android.sdk.Logger;
import com.dorvarex.android.sdk.SDKManager;
import com.dorvarex.android.sdk.devices.CardReader;
import com.dorvarex.android.sdk.models.GatewayResponse;
import com.dorvarex.android.sdk.transactions.Transaction;
import com.dorvarex.android.sdk.transactions.TransactionSummary;
import com.dorvarex.android.sdk.util.InterfaceTypeAdapter;
import com.dorvarex.android.sdk.util.AesEncryption;
import com.dorvarex.android.sdk.util.DateTypeAdapter;
import com.dorvarex.android.sdk.util.FileUtils;
import com.dorvarex.android.sdk.util.ObjectTools;
import com.dorvarex.android.sdk.util.TransactionUtility;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;

public class Database
{
	private static final String TAG = "Database";

	private static final int DATABASE_VERSION = 1;

	public static final String UNIVERSAL_ID_COLUMN_NAME = "ID";
	public static final String DOCUMENT_COLUMN_NAME = "Document";
	public static final String TRANSACTION_TIME_COLUMN_NAME = "transactionTime";
	public static final String KEYWORD_SEARCH_COLUMN_NAME = "_Keywords";
	public static final String STATUS_COLUMN_NAME = "currentStatus";
	public static final String STATUS2_COLUMN_NAME = "pendingStatus";
	public static final String OPERATOR_COLUMN_NAME = "operator";
	public static final String TYPE_COLUMN_NAME = "Type";

	public static final String TRANSACTIONS_SUMMARY_TABLE = "TransactionSummary";
	public static final String TRANSACTIONS_TABLE = "Transactions";
	public static final String RUNNING_LOG_TABLE_NAME = "devlog";
	public static final String SESSION_LOG_TABLE_NAME = "sessionlog";

	/**
	 * The file name is computed once at class load from the app name, so SDKManager must already
	 * be able to report that name when Database is first touched.
	 */
	private static final String DATABASE_NAME = FileUtils.getSafeFilename(SDKManager.getAppName()) + ".app.db";

	private static Database instance;
	private static OpenHelper openHelper;
	private static SQLiteDatabase sqlLiteDatabase;
	/**
	 * Counts getInstance calls not yet matched by close; it is static, so it is shared by every
	 * caller in the process.
	 */
	private static int openConnections = 0;

	/**
	 * Set by OpenHelper.onUpgrade and consumed by a later getInstance call that finds an existing
	 * instance.
	 */
	public static boolean requiresMigration = false;

	public static class OpenHelper extends SQLiteOpenHelper
	{
		public OpenHelper(Context context)
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public final void onCreate(SQLiteDatabase db)
		{
			// Columns are ID as the text primary key, _Keywords, then one TEXT column per
			// non-static, non-final TransactionSummary field, named exactly as the field; this
			// schema is built only when the database file is first created.
			StringBuilder createClause = new StringBuilder("CREATE TABLE " + TRANSACTIONS_SUMMARY_TABLE + "(ID TEXT PRIMARY KEY, _Keywords TEXT, ");

			for (Field field : ObjectTools.getAllFields(TransactionSummary.class))
			{
				int modifiers = field.getModifiers();
				// ID is skipped because it is already declared as the primary key above, and a
				// repeated column name would make the CREATE fail.
				if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || field.getName().equals(Database.UNIVERSAL_ID_COLUMN_NAME))
					continue;

				createClause.append(field.getName() + " TEXT,");
			}
			// Drops the last character, which is the comma after the final field column; for
			// example "...transactionTime TEXT," becomes "...transactionTime TEXT" before ")"
			// closes the statement.
			String temp = createClause.toString().substring(0, (createClause.length() - 1));

			db.execSQL(temp + ")");
			// The Type column holds the concrete class name that fetch passes to Class.forName
			// when it rebuilds the object.
			db.execSQL("CREATE TABLE " + TRANSACTIONS_TABLE + " (" + UNIVERSAL_ID_COLUMN_NAME + " TEXT PRIMARY KEY, " + DOCUMENT_COLUMN_NAME + " TEXT, " + TYPE_COLUMN_NAME + " TEXT)");
			db.setVersion(DATABASE_VERSION);
		}

		@Override
		public final void onUpgrade(SQLiteDatabase db, int existingVersion, int newVersion)
		{
			// The schema is left unchanged here; setting the flag defers the data rewrite to
			// migrateDataModel on a later getInstance call.
			if (existingVersion < DATABASE_VERSION)
			{
				Log.i(TAG, "Upgrading database from " + existingVersion + " to " + newVersion);

				requiresMigration = true;
			}
		}
	}

	private Database(Context context)
	{
		try
		{
			// Helper and connection go into static fields, so every caller works through the same
			// connection.
			openHelper = new OpenHelper(context);
			sqlLiteDatabase = openHelper.getWritableDatabase();
		}
		catch (NullPointerException e)
		{
			// Opening the database can throw an unchecked NPE; log it and continue.
			Logger.logError(TAG, "Could not open " + DATABASE_NAME, e);
		}
	}

	/**
	 * The first call constructs the instance; later calls reopen the connection if close brought
	 * it to zero and run any pending migration. Every call, in either branch, raises
	 * openConnections.
	 */
	public static Database getInstance()
	{
		final Context appContext = SDKManager.getAppContext();
		if (instance == null)
		{
			instance = new Database(appContext);
		}
		else
		{
			// After the last close the connection is shut, so a new helper is created to give the
			// returned instance a usable connection again.
			if (!sqlLiteDatabase.isOpen())
			{
				openHelper = new OpenHelper(appContext);
				sqlLiteDatabase = openHelper.getWritableDatabase();
			}

			if (requiresMigration == true)
			{
				migrateDataModel();
				// migrateDataModel already clears the flag; clearing it again here keeps it false
				// after the migration returns.
				requiresMigration = false;
			}
		}
		openConnections++;
		return instance;
	}

	/**
	 * Rewrites every stored transaction inside one SQLite transaction by loading each full
	 * Transaction and calling its persist.
	 */
	private static void migrateDataModel()
	{
		Log.i(TAG, "Data migration started");
		// Cleared before the nested getInstance calls below, which would otherwise see true and
		// start this method again from inside itself.
		requiresMigration = false;

		sqlLiteDatabase.beginTransaction();

		try
		{
			ArrayList<TransactionSummary> transactions = Database.getInstance().fetchAll(null);

			if (transactions == null)
			{
				Log.i(TAG, "No apps to update");
			}
			else
			{
				Log.i(TAG, "Updating image resources for " + transactions.size() + " apps");
				for (TransactionSummary summary : transactions)
				{
					Transaction trans = Database.getInstance().fetch(summary.getInternalId());
					if (trans != null)
					{
						trans.persist();
					}
				}
			}
			// Reached only if the loop finished without an exception; otherwise endTransaction
			// rolls back every write made in this batch.
			sqlLiteDatabase.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			Logger.logException(e);
		}

		sqlLiteDatabase.endTransaction();
	}

	/**
	 * The connection is closed only when the last outstanding getInstance has been matched by a
	 * close.
	 */
	public void close()
	{
		openConnections--;
		if (openConnections == 0)
			sqlLiteDatabase.close();
	}

	public void delete(Transaction transaction)
	{
		delete(transaction.getInternalId());
	}

	/**
	 * exists decodes the whole document, so a row whose decryption or deserialization fails also
	 * reports false, because fetch then returns null.
	 */
	public boolean exists(String id)
	{
		Transaction transaction = fetch(id);
		return (transaction != null);
	}

	/**
	 * Looks up the document row by ID, decrypts it, and deserializes it into the class named in
	 * the Type column. Returns null when no row matches or when any step throws, since the
	 * exception is only logged.
	 */
	public Transaction fetch(String internalId)
	{
		Cursor cursor = sqlLiteDatabase.rawQuery("SELECT * FROM " + Database.TRANSACTIONS_TABLE + " WHERE " + UNIVERSAL_ID_COLUMN_NAME + " = ?", new String[] { internalId });

		Transaction transaction = null;
		if (cursor != null && cursor.getCount() > 0)
		{
			while (cursor.moveToNext())
			{
				String typeStr = cursor.getString(cursor.getColumnIndex(TYPE_COLUMN_NAME));
				// A stored type name equal to this one class name is replaced with the other class
				// name before loading, so rows saved under the first name are built as the second
				// class.
				if (typeStr.equalsIgnoreCase("com.dorvarex.android.sdk.endpoints.worldnet.WorldnetTransaction"))
				{
					typeStr = "com.dorvarex.android.sdk.endpoints.AnyPayTransaction";
				}

				String decryptedDocument = cursor.getString(cursor.getColumnIndex(DOCUMENT_COLUMN_NAME));

				Gson gson;
				try
				{
					AesEncryption aesEncryption = new AesEncryption();
					String decrypted = aesEncryption.decrypt(decryptedDocument);


					// This is the same adapter set that persist uses when it writes the document,
					// so the reader and the writer handle these types the same way.
					GsonBuilder builder = new GsonBuilder()
							.registerTypeAdapter(GatewayResponse.class, new InterfaceTypeAdapter())
							.registerTypeAdapter(Endpoint.class, new InterfaceTypeAdapter())
							.registerTypeAdapter(CardReader.class, new InterfaceTypeAdapter())
							.registerTypeAdapter(Date.class, new DateTypeAdapter());

					gson = builder.create();
					transaction = (Transaction) gson.fromJson(decrypted, Class.forName(typeStr));

				}
				catch (Exception e)
				{
					Logger.logError(TAG, "Failed to deserialize app " + internalId, e);
				}
			}

		}
		if (cursor != null)
			cursor.close();
		return transaction;
	}

	public ArrayList<TransactionSummary> fetchAll(String orderBy) throws IllegalAccessException
	{
		// All filters are null, so the WHERE string is empty and every summary row comes back;
		// orderBy is raw ORDER BY text, and null leaves the order unspecified.
		return fetchAllByKeyword(null, null, null, null, null, orderBy);
	}

	/**
	 * Builds a WHERE clause from the non-null filters, joined with AND, with values bound as
	 * arguments. For example, status "DEFERRED" and operator "x" give "(currentStatus = ?  OR
	 * pendingStatus = ? ) AND operator = ? " with the args DEFERRED, DEFERRED, x.
	 */
	public ArrayList<TransactionSummary> fetchAllByKeyword(String searchFor, String status, String operator, Date startDate, Date endDate, String orderBy) throws IllegalAccessException

	{
		ArrayList<TransactionSummary> transactions = new ArrayList<TransactionSummary>();

		String where;
		ArrayList<String> whereClauses = new ArrayList<String>();

		ArrayList<String> whereArgs = new ArrayList<String>();
		StringBuilder sb = new StringBuilder();

		if (status != null)
		{
			// Status matches either the current or the pending column, so the value is bound
			// twice, once for each placeholder.
			whereClauses.add("(" + STATUS_COLUMN_NAME + " = ?  OR " + STATUS2_COLUMN_NAME + " = ? )");

			whereArgs.add(status);
			whereArgs.add(status);
		}

		if (operator != null)
		{
			whereClauses.add(OPERATOR_COLUMN_NAME + " = ? ");
			whereArgs.add(operator);
		}

		if (startDate != null)
		{
			whereClauses.add(TRANSACTION_TIME_COLUMN_NAME + " >= ? ");
			// Dates are compared as decimal strings of epoch milliseconds, the same form persist
			// writes into transactionTime.
			whereArgs.add(Long.toString(startDate.getTime()));
		}

		if (endDate != null)
		{
			whereClauses.add(TRANSACTION_TIME_COLUMN_NAME + " <= ? ");
			whereArgs.add(Long.toString(endDate.getTime()));
		}

		if (searchFor != null)
		{
			whereClauses.add(KEYWORD_SEARCH_COLUMN_NAME + " LIKE ? ");
			// The search term is a substring match; SQLite LIKE ignores ASCII case by default, so
			// mixed-case terms still match the lowercased keywords that persist stores.
			whereArgs.add("%" + searchFor + "%");
		}
		// join the clauses with AND; the values are passed as bound arguments

		for (int i = 0; i < whereClauses.size(); i++)
		{
			sb.append(whereClauses.get(i));
			if (i < (whereClauses.size() - 1))
			{
				sb.append(" AND ");
			}
		}
		where = sb.toString();

		// With no filters the empty selection and empty argument array select all rows.
		Cursor cursor = sqlLiteDatabase.query(Database.TRANSACTIONS_SUMMARY_TABLE, null, where, whereArgs.toArray(new String[whereArgs.size()]), null, null, orderBy);
		try
		{
		if (cursor != null && cursor.getCount() > 0)
		{
			while (cursor.moveToNext())
			{
				TransactionSummary transactionSummary = new TransactionSummary();
				// For each row, every field whose name matches a column is parsed from the stored
				// text according to its type. Null columns, and field types not listed below,
				// leave the field at its default value.
				Field[] fields = ObjectTools.getAllFields(TransactionSummary.class).toArray(new Field[0]);
				for (Field field : fields)
				{
					int colIndex = cursor.getColumnIndex(field.getName());
					if (colIndex == -1)
					{
						continue;
					}
					int modifiers = field.getModifiers();
					if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers))
						continue;

					String value = cursor.getString(colIndex);
					if (value == null)
						continue;

					field.setAccessible(true);
					if (field.getType() == String.class)
					{
						field.set(transactionSummary, value);
					}
					else if (field.getType() == Boolean.class || field.getType() == boolean.class)
					{
						field.set(transactionSummary, Boolean.parseBoolean(value));
					}
					else if (field.getType() == Integer.class || field.getType() == int.class)
					{
						field.set(transactionSummary, Integer.parseInt(value));
					}
					else if (field.getType() == Long.class || field.getType() == long.class)
					{
						field.set(transactionSummary, Long.parseLong(value));
					}
					else if (field.getType() == Double.class || field.getType() == double.class)
					{
						field.set(transactionSummary, Double.parseDouble(value));
					}
					else if (field.getType().isEnum())
					{
						try
						{
							// Enum.valueOf throws for a name that matches no constant; that
							// exception is swallowed, so the field keeps its default.
							Enum<?> enumValue = Enum.valueOf((Class<Enum>) field.getType(), value);
							field.set(transactionSummary, enumValue);
						}
						catch (Exception e)
						{
						}
					}
					else if (field.getType() == Date.class)
					{
						// Date columns hold epoch milliseconds as text, so a value such as "1000"
						// becomes a Date one second after the epoch.
						field.set(transactionSummary, new Date(Long.valueOf(value)));
					}
				}
				transactions.add(transactionSummary);
			}

		}
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
		return transactions;
	}

	/**
	 * Uses the same column-to-field mapping as fetchAllByKeyword, restricted to one ID. Because ID
	 * is the primary key, the list holds at most one summary and is empty when the ID is absent.
	 */
	public ArrayList<TransactionSummary> fetchByInternalId(String internalId) throws IllegalAccessException
	{
		ArrayList<TransactionSummary> transactions = new ArrayList<TransactionSummary>();

		Cursor cursor = sqlLiteDatabase.rawQuery("SELECT * FROM " + Database.TRANSACTIONS_SUMMARY_TABLE + " WHERE " + UNIVERSAL_ID_COLUMN_NAME + " = ?", new String[] { internalId });
		if (cursor != null && cursor.getCount() > 0)
		{
			while (cursor.moveToNext())
			{
				TransactionSummary transactionSummary = new TransactionSummary();
				Field[] fields = ObjectTools.getAllFields(TransactionSummary.class).toArray(new Field[0]);
				for (Field field : fields)
				{
					int colIndex = cursor.getColumnIndex(field.getName());
					if (colIndex == -1)
					{
						continue;
					}
					int modifiers = field.getModifiers();
					if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers))
						continue;

					String value = cursor.getString(colIndex);
					if (value == null)
						continue;

					field.setAccessible(true);
					if (field.getType() == String.class)
					{
						field.set(transactionSummary, value);
					}
					else if (field.getType() == Boolean.class || field.getType() == boolean.class)
					{
						field.set(transactionSummary, Boolean.parseBoolean(value));
					}
					else if (field.getType() == Integer.class || field.getType() == int.class)
					{
						field.set(transactionSummary, Integer.parseInt(value));
					}
					else if (field.getType() == Long.class || field.getType() == long.class)
					{
						field.set(transactionSummary, Long.parseLong(value));
					}
					else if (field.getType() == Double.class || field.getType() == double.class)
					{
						field.set(transactionSummary, Double.parseDouble(value));
					}
					else if (field.getType().isEnum())
					{
						try
						{
							Enum<?> enumValue = Enum.valueOf((Class<Enum>) field.getType(), value);
							field.set(transactionSummary, enumValue);
						}
						catch (Exception e)
						{
						}
					}
					else if (field.getType() == Date.class)
					{
						field.set(transactionSummary, new Date(Long.valueOf(value)));
					}
				}
				transactions.add(transactionSummary);
			}

		}
		if (cursor != null)
			cursor.close();
		return transactions;
	}

	public ArrayList<Transaction> getAllOfflineDeferredTransactions() throws IllegalAccessException
	{
		// Selects summaries whose current or pending status is DEFERRED, then loads each full
		// transaction; summaries whose document fails to load are left out of the result.
		ArrayList<TransactionSummary> all = fetchAllByKeyword(null, "DEFERRED", null, null, null, null);

		ArrayList<Transaction> transactions = new ArrayList<Transaction>();

		for (TransactionSummary summary : all)
		{
			Transaction tran = fetch(summary.getInternalId());
			if (tran != null)
			{
				transactions.add(tran);
			}
		}

		return transactions;
	}

	/**
	 * Any failure while querying yields a count of 0 instead of an exception.
	 */
	public int offlineDeferredTransactionsCount()
	{
		ArrayList<TransactionSummary> transactions;
		try
		{
			transactions = fetchAllByKeyword(null, "DEFERRED", null, null, null, null);
		}
		catch (Exception e)
		{
			transactions = new ArrayList<TransactionSummary>();
		}

		return transactions.size();
	}

	/**
	 * Needs a non-empty internal ID. Writes summary columns built from TransactionUtility pairs
	 * plus explicit status, time, keyword, operator, type and ID values, and writes the encrypted
	 * full document. It updates both rows if the ID exists and inserts them otherwise.
	 */
	public void persist(Transaction transaction) throws Exception
	{
		if (transaction.getInternalId() == null || transaction.getInternalId().length() == 0)
		{
			throw new IllegalStateException("Cannot persist.  ID not set.");
		}

		boolean exists = exists(transaction.getInternalId());

		TransactionSummary summary = new TransactionSummary();
		summary.mapTransactionFields(transaction);

		ContentValues values = new ContentValues();

		Gson gsonName = new Gson();
		String serialized = gsonName.toJson(summary);

		AesEncryption aesEncryption = new AesEncryption();
		aesEncryption.encrypt(serialized);

		String[][] serializedTransaction = TransactionUtility.serialize(summary);

		for (int i = 0; i < serializedTransaction.length; i++)
		{
			// A pair is stored only when its value is non-null and its column name is non-empty.
			if (serializedTransaction[i][1] != null && !serializedTransaction[i][0].equals(""))
			{
				values.put(serializedTransaction[i][0], serializedTransaction[i][1]);
			}
		}

		if (summary.getCurrentStatus() != null)
		{
			values.put(Database.STATUS_COLUMN_NAME, summary.getCurrentStatus().toString());
		}

		if (summary.getPendingStatus() != null)
		{
			values.put(Database.STATUS2_COLUMN_NAME, summary.getPendingStatus().toString());
		}
		// getTransactionTime must be non-null; otherwise this line throws before any row is
		// written.
		values.put(Database.TRANSACTION_TIME_COLUMN_NAME, Long.toString(summary.getTransactionTime().getTime()));

		if (transaction.getKeywords() != null)
		{
			values.put(Database.KEYWORD_SEARCH_COLUMN_NAME, transaction.getKeywords().toLowerCase());
		}

		if (!TextUtils.isEmpty(summary.getOperator()))
		{
			values.put(Database.OPERATOR_COLUMN_NAME, summary.getOperator());
		}

		// The summary row records the TransactionSummary class name, while the document row below
		// records the concrete transaction class that fetch loads.
		values.put(Database.TYPE_COLUMN_NAME, TransactionSummary.class.getName());
		values.put(Database.UNIVERSAL_ID_COLUMN_NAME, summary.getInternalId());

		GsonBuilder builder = new GsonBuilder()
				.registerTypeAdapter(GatewayResponse.class, new InterfaceTypeAdapter())
				.registerTypeAdapter(Endpoint.class, new InterfaceTypeAdapter())
				.registerTypeAdapter(CardReader.class, new InterfaceTypeAdapter())
				.registerTypeAdapter(Date.class, new DateTypeAdapter());

		Gson gson = builder.create();
		String serializedTransact = gson.toJson(transaction);

		String encrypted = new AesEncryption().encrypt(serializedTransact);

		ContentValues documentValues = new ContentValues();
		documentValues.put(Database.UNIVERSAL_ID_COLUMN_NAME, transaction.getInternalId());
		documentValues.put(Database.DOCUMENT_COLUMN_NAME, encrypted);
		documentValues.put(Database.TYPE_COLUMN_NAME, transaction.getClass().getName());

		// exists goes through fetch, so a document row that is present but cannot be decoded
		// counts as missing, and the insert branch then runs.
		if (exists)
		{
			String[] args = new String[] { transaction.getInternalId() };
			sqlLiteDatabase.update(Database.TRANSACTIONS_TABLE, documentValues, Database.UNIVERSAL_ID_COLUMN_NAME + " = ?", args);

			sqlLiteDatabase.update(Database.TRANSACTIONS_SUMMARY_TABLE, values, Database.UNIVERSAL_ID_COLUMN_NAME + " = ?", args);
		}
		else
		{
			try
			{
				// insertOrThrow raises on constraint failures; the catch deletes both rows for
				// this ID so a half-written pair is removed, then rethrows to the caller.
				sqlLiteDatabase.insertOrThrow(Database.TRANSACTIONS_TABLE, null, documentValues);
				sqlLiteDatabase.insertOrThrow(Database.TRANSACTIONS_SUMMARY_TABLE, null, values);
			}
			catch (Exception e)
			{
				Logger.e("_______>>>>>______" + e.getLocalizedMessage());
				delete(transaction);
				Logger.logException(e);
				throw e;
			}
		}
	}

	/**
	 * Returns null on any exception; on success the caller owns the returned cursor and must close
	 * it.
	 */
	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy)
	{
		try
		{
			return sqlLiteDatabase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
		}
		catch (Exception e)
		{
		}
		return null;
	}

	public Cursor rawQuery(String query)
	{
		try
		{
			// The query text runs with no bound arguments, and null is returned on any exception.
			return sqlLiteDatabase.rawQuery(query, null);
		}
		catch (Exception e)
		{
		}
		return null;
	}

	public void delete(TransactionSummary summary)
	{
		delete(summary.getInternalId());
	}

	/**
	 * Deletes the rows with this ID from both tables; an ID that is not stored deletes nothing.
	 */
	public void delete(String internalId)
	{
		String[] args = new String[] { internalId };
		sqlLiteDatabase.delete(Database.TRANSACTIONS_SUMMARY_TABLE, Database.UNIVERSAL_ID_COLUMN_NAME + " = ?", args);
		sqlLiteDatabase.delete(Database.TRANSACTIONS_TABLE, Database.UNIVERSAL_ID_COLUMN_NAME + " = ?", args);
	}
}
