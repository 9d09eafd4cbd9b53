/*
 * Runs joined queries on the test database. The BeforeAll script builds the user, user_order and
 * hop3..hop9 tables. Each test starts from a new QueryStructure over user and chains PlusOn*Table
 * joins and where fields into it. It then checks either the User rows that run() returns or the
 * SQL that resolveSelect writes.
 */
package cn.galvalin.query

import cn.galvalin.query.config.QueryProConfig
import cn.galvalin.query.plus.Col1
import cn.galvalin.query.plus.Col2
import cn.galvalin.query.plus.PlusOn2Table
import cn.galvalin.query.plus.PlusWhereField
import cn.galvalin.query.plus.toTable
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test

/**
 * Default values give each class a no-arg constructor for EntityProxy; properties map to
 * snake_case columns, so bossId reads boss_id.
 */
class User(var id: Long = 0, var name: String = "", var bossId: Long? = null)
class UserOrder(var id: Long = 0, var userId: Long = 0, var amount: Int = 0)
/**
 * Each hop table holds one row, with user_id 2, so joins on them keep only Bob's rows.
 */
class Hop3(var userId: Long = 0)
class Hop4(var userId: Long = 0)
class Hop5(var userId: Long = 0)
class Hop6(var userId: Long = 0)
class Hop7(var userId: Long = 0)
class Hop8(var userId: Long = 0)
class Hop9(var userId: Long = 0)

class JoinQueryTest {
    companion object {
        @JvmStatic
        @BeforeAll
        fun tables() {
            // Seven drop, create and insert statements, one set per hop table.
            val hops = (3..9).joinToString("") { "drop table if exists hop$it; create table hop$it (user_id bigint); insert into hop$it values (2);" }
            val script = """
                drop table if exists user; drop table if exists user_order;
                create table user (id bigint primary key, name varchar(20), boss_id bigint);
                create table user_order (id bigint primary key, user_id bigint, amount int);
                insert into user values (1, 'Ann', null), (2, 'Bob', 1), (3, 'Cid', 1);
                insert into user_order values (1, 2, 10), (2, 3, 20), (3, 2, 30);
                $hops"""
            // The script ends in select 1, so its last statement is a query.
            BatchQuery.query("$script select 1", testDataSource)
        }

        /**
         * A new structure per call keeps one test's joins and conditions out of another.
         */
        fun users() = QueryStructure(type = QueryType.SELECT, from = mutableListOf(toTable(User::class.java)))

        val payload = QueryPayload(testDataSource)
    }

    /**
     * Joins user_order on user.id = user_order.user_id and continues with the joined builder over
     * the same qs.
     */
    private fun withOrders(qs: QueryStructure) =
        PlusOn2Table<User, User, UserOrder>(qs, payload, User::class.java, JoinType.INNER_JOIN, UserOrder::class.java)
            .on(User::id, UserOrder::userId)

    @Test
    fun `a two-table join returns the main rows its conditions match`() {
        // Only order 3 has amount 30, and it belongs to user 2.
        assertEquals(listOf(2L), withOrders(users()).where().column(UserOrder::amount).equalTo(30).run().map { it.id })

        // Cid has one order, of 20, so both conditions match one row; with 10 none of Cid's rows
        // match.
        val cid = withOrders(users()).where().column(User::name).equalTo("Cid").column(UserOrder::amount).equalTo(20).run()
        assertEquals(listOf("3 Cid 1"), cid.map { "${it.id} ${it.name} ${it.bossId}" })
        assertEquals(emptyList<User>(), withOrders(users()).where().column(User::name).equalTo("Cid").column(UserOrder::amount).equalTo(10).run())
    }

    @Test
    fun `a chain through every stage keeps its joins in order`() {
        val qs = users()
        // Each on puts the earlier table's column first in the SQL whichever side the caller wrote
        // it on, as the expected text shows for Hop3 and Hop5.
        PlusOn2Table<User, User, UserOrder>(qs, payload, User::class.java, JoinType.LEFT_JOIN, UserOrder::class.java)
            .on(User::id, UserOrder::userId)
            .innerJoin(Hop3::class.java).on(Hop3::userId, User::id)
            .rightJoin(Hop4::class.java).on(User::id, Hop4::userId)
            .leftJoin(Hop5::class.java).on(Hop5::userId, User::id)
            .innerJoin(Hop6::class.java).on(User::id, Hop6::userId)
            .leftJoin(Hop7::class.java).on(User::id, Hop7::userId)
            .rightJoin(Hop8::class.java).on(User::id, Hop8::userId)
            .innerJoin(Hop9::class.java).on(User::id, Hop9::userId)

        val sql = QueryProConfig.computed.queryStructureResolver().resolveSelect(qs).first
        assertEquals(
            "SELECT `user`.* FROM `user` LEFT JOIN `user_order` ON `user`.`id` = `user_order`.`user_id`" +
                " INNER JOIN `hop3` ON `user`.`id` = `hop3`.`user_id` RIGHT JOIN `hop4` ON `user`.`id` = `hop4`.`user_id`" +
                " LEFT JOIN `hop5` ON `user`.`id` = `hop5`.`user_id` INNER JOIN `hop6` ON `user`.`id` = `hop6`.`user_id`" +
                " LEFT JOIN `hop7` ON `user`.`id` = `hop7`.`user_id` RIGHT JOIN `hop8` ON `user`.`id` = `hop8`.`user_id`" +
                " INNER JOIN `hop9` ON `user`.`id` = `hop9`.`user_id`",
            sql
        )
        // Bob has two orders and is the only user in every hop table, so he comes back once per
        // order.
        assertEquals(listOf("Bob", "Bob"), PlusWhereField<User, List<User>>(qs, payload, User::class.java).run().map { it.name })
    }

    @Test
    fun `an aliased self-join filters on the alias`() {
        // User is joined onto itself under the alias boss; the String overload qualifies the new
        // column with it, giving user.boss_id = boss.id.
        val staff = PlusOn2Table<User, User, User>(users(), payload, User::class.java, JoinType.INNER_JOIN, User::class.java, "boss")
            .on(Col1(User::bossId), "boss", Col2(User::id))
            .where().column("boss.name").equalTo("Ann").run()
        // Ann is boss of both Bob and Cid; the names are sorted because the join sets no row
        // order.
        assertEquals(listOf("Bob", "Cid"), staff.map { it.name }.sorted())
    }

    @Test
    fun `a copy keeps the joins and conditions apart from the original`() {
        val qs = users()
        withOrders(qs).where().column(UserOrder::amount).equalTo(10)
        // Fills groupBy, orderBy and having too, so the equality check below covers every list.
        qs.groupBy += listOf(Field("user", "id")); qs.orderBy += Field("user", "name") to true; qs.having += ConditionLink(Field(column = "id"), 2)
        val copy = qs.copy()
        assertEquals(qs, copy)
        // Clearing lists on one side must leave the other whole; the run below still needs the
        // original's join and where condition.
        qs.groupBy.clear(); qs.orderBy.clear(); qs.having.clear()
        copy.joins.clear()
        copy.where.clear()
        // Amount 10 is order 1, which belongs to user 2.
        assertEquals(listOf(2L), PlusWhereField<User, List<User>>(qs, payload, User::class.java).run().map { it.id })
    }
}
