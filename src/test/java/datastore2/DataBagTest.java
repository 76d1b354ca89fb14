/*
 * Checks SqlSelect, its indexes and Db against PostgreSQL on two small tables: create builds them
 * once, fill reloads the same rows before every test, and drop removes them at the end. Most tests
 * load a bag through bag(), which folds each word's group rows into a nested "groups" bag, then
 * query it with criteria text and compare sorted wordids or row texts. same() answers each query
 * once with string and integer columns indexed and once without, so index and scan must agree.
 * Other tests change rows in the bag and in the tables and check that positions, indexes and table
 * contents stay in step.
 */
package datastore2;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** SqlSelect and Db against PostgreSQL, on rows put into t_data_word and t_data_grp. */
public class DataBagTest {
	/**
	 * The system property "db" can replace the connection text; every SqlSelect here gets the same
	 * text, so the bags and db work on one database.
	 */
	static final String DB = System.getProperty("db", "url=127.0.0.1:5432/test, u='postgres', p=''");
	static Db db = new Db(DB);
	/**
	 * wordid < 100 admits every row and the skip text matches no word, so bag(ALL) holds all five
	 * words.
	 */
	static final String ALL = "max=100, skip='x''y'";

	@BeforeClass
	public static void create() {
		// Dropping first lets the create statements succeed after a run that left the tables
		// behind; ts defaults to now(), which gives every row the timestamp the bag names as
		// timestampcolname.
		db.execSql(new String[] {"drop table if exists t_data_grp, t_data_word",
			"create table t_data_word (wordid int primary key, word varchar(40), n int, price numeric(6,2),"
				+ " note varchar(40), ts timestamp default now())",
			"create table t_data_grp (groupid int primary key, groupname varchar(40), wordid int)"});
	}

	@Before
	public void fill() {
		// Group rows are deleted before their words. The data is dog 5 (groups animals, pets), cat
		// 12 (animals), apple 3 with no price (food), and zebra 40 and bird 7 with no groups; dog
		// and zebra have null notes. Tests that change rows rely on this reset.
		db.execSql(new String[] {"delete from t_data_grp", "delete from t_data_word",
			"insert into t_data_word (wordid, word, n, price, note) values (1, 'dog', 5, 1.50, null),"
				+ " (2, 'cat', 12, 2.25, 'pet'), (3, 'apple', 3, null, 'fruit'), (4, 'zebra', 40, 9.99, null), (5, 'bird', 7, 0.10, 'pet')",
			"insert into t_data_grp values (10, 'animals', 1), (11, 'pets', 1), (12, 'animals', 2), (13, 'food', 3)"});
	}

	@AfterClass
	public static void drop() {
		// set local lasts only for its transaction, so it goes in the same batch as the drop,
		// which then gives up after 5000 ms instead of waiting on a lock.
		db.execSql(new String[] {"set local lock_timeout = 5000", "drop table if exists t_data_grp, t_data_word"});
	}

	/** rows dog, cat, apple, zebra, bird (by wordid); active rows sorted by word */
	static SqlSelect bag(String args) {
		// [i:max] and [s:skip] are filled from retrieve's arguments. Ordering by wordid and
		// groupid brings the joined rows of each word together, and the nested spec groups them by
		// wordid into "groups". rows keep load order, while activeRows follow sortby, word
		// ascending.
		SqlSelect bag = new SqlSelect("words",
			"select w.wordid, w.word, w.n, w.price, w.note, w.ts, g.groupid, g.groupname from t_data_word w"
				+ " left join t_data_grp g on g.wordid = w.wordid where w.wordid < [i:max] and w.word != [s:skip]"
				+ " order by w.wordid, g.groupid",
			"tostring='${word}', updatetable='t_data_word', sortby='word a', timestampcolname='ts'", DB,
			"groupby=wordid, tostring='${groupname}', cols='groupid, groupname', nestedname='groups', updatetable='t_data_grp'");
		bag.retrieve(args);
		return bag;
	}

	/**
	 * Sorting makes the result independent of bag order and of whether an index answered; "word in
	 * ('cat', 'dog')" gives "[1, 2]".
	 */
	static String ids(SqlSelect bag, String query) {
		List<Integer> ids = new ArrayList<Integer>();
		for (SqlRow row : bag.findMany(query))
			ids.add((Integer) row.get("wordid"));
		Collections.sort(ids);
		return ids.toString();
	}

	static int count(String where) {
		return db.getOneNumberFromDb("select count(*) from t_data_word where " + where);
	}

	@Test
	public void loadsWithArgumentsGroupsAndSorts() {
		// wordid < 5 leaves out bird and skip leaves out cat, so apple, dog and zebra remain,
		// sorted by word. zebra's left-join row carries only null group columns, and its nested
		// bag must come out empty.
		SqlSelect bag = bag("max=5, skip='cat'");
		assertEquals("[apple, dog, zebra]", bag.activeRows.toString());
		assertEquals("[animals, pets]", ((SqlSelect) bag.findOne("word = 'dog'").get("groups")).activeRows.toString());
		assertEquals(0, ((SqlSelect) bag.findOne("word = 'zebra'").get("groups")).size());
		assertEquals(new BigDecimal("9.99"), bag.findOne("wordid = 4").get("price"));
		// a select with an error loads nothing and says so
		assertEquals(-1, new SqlSelect("bad", "select nosuch from t_data_word", "tostring='${nosuch}'", DB).retrieve());
	}

	@Test
	public void queriesTheBag() {
		SqlSelect bag = bag(ALL);
		// n > 4 keeps dog, cat, zebra and bird; the group then keeps dog by name and cat and bird
		// by note, hiding zebra.
		bag.filter("n > 4 and (word = 'dog' or note = 'pet')");
		assertEquals("[bird, cat, dog]", sorted(bag));
		assertEquals("dog", bag.findOne("groups.groupname = 'pets'").toString());
		assertEquals("[1, 2]", ids(bag, "word in ('cat', 'dog')"));
		assertTrue(bag.isContain("note is null"));
		assertFalse(bag.isContain("word startsWith 'q'"));
		// a column the bag lacks finds nothing, and the bag goes on working
		assertNull(bag.findOne("nosuch = 3"));
		// Each filter replaces the last: the unknown column hides every row, and the empty filter
		// shows all five again.
		bag.filter("nosuch = 3");
		assertEquals(0, bag.size());
		bag.filter("");
		assertEquals(5, bag.size());
		// a column whose name holds the word null
		SqlSelect notes = new SqlSelect("notes", "select wordid, note as nullnote from t_data_word", "tostring='${wordid}'", DB);
		notes.retrieve();
		// The alias holds the word null, yet "nullnote is null" must read as that column tested
		// for null, giving dog and zebra.
		assertEquals("[1, 4]", ids(notes, "nullnote is null"));
	}

	static String sorted(SqlSelect bag) {
		List<String> words = new ArrayList<String>();
		for (SqlRow row : bag.activeRows)
			words.add(row.toString());
		Collections.sort(words);
		return words.toString();
	}

	@Test
	public void operatorsGiveTheSameRowsIndexedOrNot() {
		SqlSelect bag = bag(ALL);
		// The expected ids fix the operator rules: = on text ignores case, like matches a regular
		// expression against the whole value (so 'b.*' finds bird but not zebra), null notes
		// answer neither != nor <, and an unquoted value such as dog is taken as text.
		String[][] cases = {{"word = 'CAT'", "[2]"}, {"word != 'cat'", "[1, 3, 4, 5]"}, {"word < 'dog'", "[2, 3, 5]"},
			{"word <= 'cat'", "[2, 3, 5]"}, {"word > 'cat'", "[1, 4]"}, {"word >= 'dog'", "[1, 4]"},
			{"note != 'pet'", "[3]"}, {"note < 'q'", "[2, 3, 5]"}, {"note <= 'pet'", "[2, 3, 5]"}, {"word like 'b.*'", "[5]"}, {"word like 'cat|dog'", "[1, 2]"}, {"word like 'x?dog'", "[1]"},
			{"note like '.*e.*'", "[2, 5]"}, {"n < 1000", "[1, 2, 3, 4, 5]"}, {"n <= 1000", "[1, 2, 3, 4, 5]"}, {"n != 1000", "[1, 2, 3, 4, 5]"},
			{"n in (5, 1000)", "[1]"}, {"n not in (3, 5)", "[2, 4, 5]"}, {"word not in ('cat', 'apple')", "[1, 4, 5]"},
			{"(word='cat' or word='dog')", "[1, 2]"}, {"word = 'cat' and n in (12, 5)", "[2]"},
			{"n > 4 and (word = 'dog' or note = 'pet')", "[1, 2, 5]"}, {"(word = dog or word = cat)", "[1, 2]"}};
		same(bag, cases);
	}

	/**
	 * Pass 0 marks the string and integer columns as indexed and pass 1 unmarks every column, so
	 * each query is answered both ways; the message names the failing pass.
	 */
	static void same(SqlSelect bag, String[][] cases) {
		for (int pass = 0; pass < 2; pass++) {
			for (SqlDataType col : bag.cols)
				col.isIndex = pass == 0 && (col.isString || col.isInteger);
			for (String[] c : cases)
				assertEquals(c[0] + (pass == 0 ? " indexed" : " unindexed"), c[1], ids(bag, c[0]));
		}
	}

	@Test
	public void sortsDescending() {
		SqlSelect bag = bag(ALL);
		bag.filter("", "word d");
		assertEquals("[zebra, dog, cat, bird, apple]", bag.activeRows.toString());
	}

	@Test
	public void indexKeepsTextCaseAndSignedIntegers() {
		// With two negative values the integer index must order by sign: "n < 10" gives ids 1, 3,
		// 5 and "n > -5" takes 3 but not 5. like and in ignore case as = does.
		db.execSql("update t_data_word set n = -n where wordid in (3, 5)"); // apple -3, bird -7
		same(bag(ALL), new String[][] {{"word like 'B.*'", "[5]"}, {"word in ('CAT', 'Dog')", "[1, 2]"},
			{"n < 10", "[1, 3, 5]"}, {"n <= -3", "[3, 5]"}, {"n > -5", "[1, 2, 3, 4]"}, {"n != 5", "[2, 3, 4, 5]"}});
	}

	@Test
	public void integerIndexFindsOneRowBySignAndSkipsEmptySlots() {
		// After this update and the local delete of dog, no row holds 5: "n = 3" must miss apple's
		// -3, the range between 4 and 6 finds nothing in dog's emptied slot, and zebra's null is
		// found as one row.
		db.execSql("update t_data_word set n = case wordid when 3 then -3 when 4 then null else n end"); // apple -3, zebra null
		SqlSelect bag = bag(ALL);
		bag.deleteLocal("wordid = 1"); // empties the slot of 5
		assertEquals("apple", oneRow(bag, "n < 0"));
		assertNull(oneRow(bag, "n = 3"));
		assertNull(oneRow(bag, "n > 4 and n < 6"));
		assertEquals("zebra", oneRow(bag, "n is null"));
	}

	/** the row the index of n gives for query, through IntegerIndex2.getOneRowPositionFromSameColumnsCriteriaList */
	static String oneRow(SqlSelect bag, String query) {
		// Parses and resolves the query, then asks the IntegerIndex2 at n's indexArrayPosition for
		// one position into bag.rows; a negative position means no row.
		List<Criteria> clist = bag.criteriaStringToList(query);
		bag.initAllCriteriaDbColumns(clist);
		int pos = ((IntegerIndex2) bag.index.index[bag.getDbColumn("n").indexArrayPosition]).getOneRowPositionFromSameColumnsCriteriaList(clist);
		return pos < 0 ? null : bag.rows.get(pos).toString();
	}

	@Test
	public void signedAndDecimalLiteralsAndNumericColumn() {
		// "price > 2" takes cat 2.25 and zebra 9.99, "price < 2" dog 1.50 and bird 0.10; apple's
		// null price answers neither, and ".5" still reads as a number.
		same(bag(ALL), new String[][] {{"n > -5 and word = 'dog'", "[1]"}, {"price > 2.5", "[4]"},
			{"price > 2", "[2, 4]"}, {"price < 2", "[1, 5]"}, {"price < .5 and word = 'bird'", "[5]"}});
	}

	@Test
	public void indexesAnswerForAbsentValuesDeletesAndClear() {
		db.execSql("update t_data_word set n = null where wordid = 4"); // zebra
		SqlSelect bag = bag(ALL);
		List<SqlRow> rows = new ArrayList<SqlRow>(bag.rows);
		IntegerIndex n = new IntegerIndex("words", "n");
		AlphabetIndex note = new AlphabetIndex("words", "note");
		for (int i = 0; i < rows.size(); i++) {
			n.insertIndex(rows.get(i), i);
			note.insertIndex(rows.get(i), i);
		}
		// no row has n = 6: dog 5, cat 12, apple 3, bird 7
		String[][] cases = {{"n > 6", "[2, 5]"}, {"n >= 6", "[2, 5]"}, {"n < 6", "[1, 3]"}, {"n <= 6", "[1, 3]"}, {"n in (5, 12)", "[1, 2]"}};
		// No row holds 6, so each range answers from its neighbours: > and >= give cat and bird, <
		// and <= dog and apple, and zebra's null falls in none.
		for (String[] c : cases)
			assertEquals(c[0], c[1], ids(rows, n, crit(bag, c[0])));
		// A startsWith criterion with a null value answers the rows whose note is null, dog and
		// zebra.
		assertEquals("[1, 4]", ids(rows, note, new Criteria(bag.getDbColumn("note"), "startsWith", null)));
		SqlRow yak = new SqlRow("${word}");
		yak.put("wordid", 9);
		yak.put("n", 99);
		yak.put("note", "yak");
		n.deleteIndex(yak, 9, false); // values that neither index holds
		note.deleteIndex(yak, 9, false);
		yak.put("note", "\uff11 yak"); // a full-width digit first
		rows.add(yak);
		note.insertIndex(yak, rows.size() - 1);
		assertEquals("[9]", ids(rows, note, crit(bag, "note = '\uff11 yak'")));
		// rows.remove(0) moves every later row one position down; zebra must still be found for "n
		// is null", so the index's positions follow the removal.
		n.deleteIndex(rows.remove(0), 0, true); // dog
		assertEquals("[4]", ids(rows, n, crit(bag, "n is null")));
		n.clear();
		yak.put("n", null);
		n.deleteIndex(yak, 0, true); // a null that the index holds no more
		assertEquals("[]", ids(rows, n, crit(bag, "n is null")));
		assertEquals("[]", ids(rows, n, crit(bag, "n = 5")));
		assertEquals(-1, note.findIndexNodePosition("pet", new ArrayList<IndexNode>()));
		// an index is asked for a numeric and a timestamp column too
		for (SqlDataType col : bag.cols)
			col.isIndex = true;
		// The wrapper is rebuilt over the new marks and refilled with each row and its position;
		// price and word queries must still give the scan's answers.
		bag.index = new IndexWrapper("words", bag.cols);
		for (int i = 0; i < bag.rows.size(); i++)
			bag.index.insertIndex(bag.rows.get(i), i);
		assertEquals("[2, 4]", ids(bag, "price > 2"));
		assertEquals("[2]", ids(bag, "word = 'cat'"));
	}

	static Criteria crit(SqlSelect bag, String term) {
		List<Criteria> clist = bag.criteriaStringToList(term);
		bag.initAllCriteriaDbColumns(clist);
		return clist.get(0);
	}

	/** the wordids of the rows that index answers for c, rows holding the positions it was given */
	static String ids(List<SqlRow> rows, BagIndex index, Criteria c) {
		List<Integer> ids = new ArrayList<Integer>();
		for (int pos : index.getAllRowPosition(c))
			ids.add((Integer) rows.get(pos).get("wordid"));
		Collections.sort(ids);
		return ids.toString();
	}

	@Test
	public void orWithAGroupOnItsRight() {
		// The second case shows and binding tighter than or: dog's n is 5, so "word = 'dog' and n
		// > 10" fails and only cat and bird pass by note; read left to right it would give cat
		// alone.
		same(bag(ALL), new String[][] {{"word = 'cat' or (word = 'dog' and n > 1)", "[1, 2]"},
			{"note = 'pet' or word = 'dog' and n > 10", "[2, 5]"}});
	}

	@Test
	public void unknownOperatorAnswersNothing() {
		SqlSelect bag = bag(ALL);
		// An unknown operator matches no row, and inside an and it makes the whole query match
		// nothing.
		assertEquals(0, bag.findMany("word ~ 'x'").size());
		assertNull(bag.findOne("word = 'cat' and word ~ 'x'"));
	}

	@Test
	public void changesRowsAndWritesThemBack() {
		SqlSelect bag = bag(ALL);
		SqlRow cat = bag.findOne("word = 'cat'").clone();
		cat.put("word", "kitten");
		cat.put("note", null);
		bag.updateDb(cat);
		assertEquals(1, count("word = 'kitten' and note is null"));
		bag.delete("wordid = 4");
		assertEquals(0, count("wordid = 4"));
		assertNull(bag.findOne("wordid = 4"));
		SqlRow yak = new SqlRow("${word}");
		yak.put("wordid", 9);
		yak.put("word", "yak");
		bag.insert(yak);
		assertEquals("yak", bag.findOne("word = 'yak'").toString());
		// ts moves forward with the change, the bag naming ts as timestampcolname; refreshAll must
		// then show hound and the new eel row with an empty groups bag.
		bag.execSql("update t_data_word set word = 'hound', ts = ts + interval '1 minute' where wordid = 1");
		bag.execSql("insert into t_data_word (wordid, word, n) values (6, 'eel', 2)");
		bag.refreshAll();
		assertEquals("hound", bag.findOne("wordid = 1").toString());
		assertEquals("eel", bag.findOne("wordid = 6").toString());
		assertEquals(0, ((SqlSelect) bag.findOne("wordid = 6").get("groups")).size());
	}

	@Test
	public void positionsStayRightAfterSortFilterAndRemoval() {
		SqlSelect bag = bag(ALL);
		// deleteLocal(int) counts in activeRows, so apple goes, while rows keep load order.
		bag.deleteLocal(0); // first by sortby
		assertEquals("[dog, cat, zebra, bird]", bag.rows.toString());
		bag.filter("note = 'pet'", "word a");
		bag.deleteLocal(0);
		bag.deleteLocal(0);
		assertEquals("[dog, zebra]", bag.rows.toString());

		bag = bag(ALL);
		bag.filter("n > 4", "word a"); // bird, cat, dog, zebra
		SqlRow cat = bag.get(1).clone();
		cat.put("word", "kitten");
		// set replaces cat in place: the old word is found no more, and kitten keeps cat's
		// position rather than its alphabetical one, as activeRows shows below.
		bag.set(1, cat);
		assertNull(bag.findOne("word = 'cat'"));
		assertEquals("kitten", bag.findOne("word = 'kitten'").toString());
		bag.delete("wordid = 5");
		assertEquals(0, count("word = 'bird'"));
		assertEquals("[kitten, dog, zebra]", bag.activeRows.toString());
		bag.deleteLocal(0);
		assertEquals("[dog, apple, zebra]", bag.rows.toString());
		bag.deleteLocal("wordid = 3"); // hidden by the filter
		// The active rows are dog and zebra, so position 1 removes zebra.
		bag.deleteLocal(1);
		assertEquals("[dog]", bag.rows.toString());
	}

	@Test
	public void positionsStayRightAfterClearCopyRefreshAllAndDeleteOfHiddenRows() {
		SqlSelect bag = bag(ALL);
		SqlSelect groups = (SqlSelect) bag.findOne("wordid = 4").get("groups"); // emptied by clear ()
		SqlRow group = new SqlRow("${groupname}");
		group.put("groupid", 14);
		group.put("groupname", "stripes");
		groups.insert(group);
		group.put("groupid", 15);
		group.put("groupname", "wild");
		groups.insert(group);
		// The same row object was changed and inserted again; after deleting position 1 the first
		// insert must still read stripes.
		groups.deleteLocal(1);
		assertEquals("[stripes]", groups.rows.toString());

		SqlSelect copy = bag("max=3, skip='x'");
		// copy starts with only dog and cat; copyFrom must give it all five in load order and an
		// index that finds dog.
		copy.copyFrom(bag);
		assertEquals("[dog, cat, apple, zebra, bird]", copy.activeRows.toString());
		assertEquals("[1]", ids(copy, "word = 'dog'"));

		bag.filter("n > 4"); // apple hidden
		bag.refreshAll(bag("max=3, skip='x'")); // holds only dog and cat
		// Rows absent from the other bag are dropped, hidden apple too, and the remaining active
		// rows sort to cat and dog.
		assertEquals("[dog, cat]", bag.rows.toString());
		assertEquals("[cat, dog]", sorted(bag));

		bag = bag(ALL);
		bag.filter("n > 4");
		// apple is hidden by the filter, yet delete removes it from the table and the bag along
		// with dog.
		bag.delete("wordid in (1, 3)");
		assertEquals(0, count("wordid in (1, 3)"));
		assertEquals("[cat, zebra, bird]", bag.rows.toString());
		assertEquals("[bird, cat, zebra]", sorted(bag));
	}

	@Test
	public void rowsMissingHereOrInTheDbAndFailedSelects() {
		SqlSelect bag = bag(ALL);
		SqlRow yak = new SqlRow("${word}");
		yak.put("wordid", 9);
		yak.put("word", "yak");
		// A row absent from the table gives -1 from updateDb and refresh, as does a row deleted
		// behind the bag; refreshAll of a failed select gives null.
		assertEquals(-1, bag.updateDb(yak));
		assertEquals(-1, bag.refresh(yak));
		bag.execSql("delete from t_data_word where wordid = 4");
		assertEquals(-1, bag.refresh(bag.findOne("wordid = 4")));
		SqlSelect bad = new SqlSelect("bad", "select nosuch from t_data_word", "tostring='${nosuch}'", DB);
		bad.retrieve();
		assertNull(bad.refreshAll());

		SqlRow dog = bag.findOne("wordid = 1");
		bag.clearLocal();
		bag.insert(yak); // a row without the nested bag comes first
		bag.insert(dog);
		assertEquals("dog", bag.findOne("groups.groupname = 'pets'").toString());
		// Inserted rows are not sorted, so position 0 is yak and dog remains.
		bag.deleteLocal(0);
		assertEquals("[dog]", bag.rows.toString());
	}

	@Test
	public void indexPositionsStayRightAfterDeletesAndClear() {
		db.execSql("update t_data_word set n = null where wordid = 3");
		SqlSelect bag = bag(ALL);
		bag.deleteLocal("wordid = 1");
		assertEquals("[3]", ids(bag, "n is null"));
		SqlSelect groups = (SqlSelect) bag.findOne("wordid = 4").get("groups");
		SqlRow stripes = new SqlRow("${groupname}");
		stripes.put("groupid", 14);
		stripes.put("groupname", "stripes");
		// zebra's groups bag lost its null join row when emptied; after inserting stripes no row
		// may answer "groupid is null".
		groups.insert(stripes);
		assertEquals(0, groups.findMany("groupid is null").size());
	}

	@Test
	public void refreshesOneRowAndWritesNestedBags() {
		SqlSelect bag = bag(ALL);
		SqlSelect groups = (SqlSelect) bag.findOne("wordid = 1").get("groups");
		SqlRow pets = groups.findOne("groupid = 11").clone();
		pets.put("groupname", "friends");
		// Nested rows are written to t_data_grp, the nested updatetable; deleteFromDb(0) then
		// removes groupid 10, dog's first group.
		groups.updateDb(pets);
		assertEquals(1, (int) db.getOneNumberFromDb("select count(*) from t_data_grp where groupname = 'friends'"));
		groups.deleteFromDb(0);
		assertEquals(0, (int) db.getOneNumberFromDb("select count(*) from t_data_grp where groupid = 10"));

		bag.execSql("update t_data_word set word = 'hound', ts = ts + interval '1 minute' where wordid = 1");
		int cols = bag.cols.size();
		// Refreshing one row reloads it without adding columns, and the nested bag fetched afresh
		// must still write to t_data_grp.
		assertTrue(bag.refresh(bag.findOne("wordid = 1")) > -1);
		assertEquals("hound", bag.findOne("wordid = 1").toString());
		assertEquals(cols, bag.cols.size());
		groups = (SqlSelect) bag.findOne("wordid = 1").get("groups");
		pets = groups.get(0).clone();
		pets.put("groupname", "chums");
		groups.updateDb(pets);
		assertEquals(1, (int) db.getOneNumberFromDb("select count(*) from t_data_grp where groupname = 'chums'"));
		SqlRow hound = bag.findOne("wordid = 1").clone();
		hound.put("n", 6);
		bag.updateDb(hound);
		assertEquals(1, count("wordid = 1 and n = 6"));
	}

	@Test
	public void runsSqlAndGoesOnAfterAnError() {
		// execSql answers 0 when a statement fails and the changed-row count otherwise;
		// getOneNumberFromDb answers null on a failed select.
		assertEquals(0, db.execSql("update t_data_word set nosuch = 1"));
		assertEquals(1, db.execSql("update t_data_word set n = 8 where wordid = 3"));
		assertNull(db.getOneNumberFromDb("select nosuch from t_data_word"));
		assertEquals(8, (int) db.getOneNumberFromDb("select n from t_data_word where wordid = 3"));
		// a rolled-back batch changed nothing
		assertEquals(0, db.execSql(new String[] {"update t_data_word set n = 9 where wordid = 3", "update t_data_word set nosuch = 1"}));
		assertEquals("wordid", db.getTableInfo(new String[] {"t_data_word"}).get(0).pkCols.get(0).colName);
		// a bag's read leaves no lock behind that would block another connection
		bag(ALL);
		// alter table needs an exclusive lock; with the 3000 ms limit a lock left by the bag's
		// read fails the alter rather than hanging, and the column count shows whether it ran.
		db.execSql(new String[] {"set local lock_timeout = 3000", "alter table t_data_word add column extra int"});
		assertEquals(1, (int) db.getOneNumberFromDb("select count(*) from information_schema.columns"
			+ " where table_name = 't_data_word' and column_name = 'extra'"));
	}
}
